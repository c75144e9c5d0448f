/*
 * Shows a quit confirmation overlay over a half-transparent black wash and the engine's square.
 * Yes and No sit side by side, with an other-games button below them. show lays these out
 * vertically each time the dialog opens. onAction polls the buttons: Yes or No records a result
 * for getResult and closes the dialog, while the other-games button leaves it open. pop toggles
 * the dialog.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Paint;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;
import com.jalreto.mmusia.MMUSIA;

public final class QuitDialog extends GameObject {

	public final static int NONE = 0;
	public final static int BTN_QUIT = 1;
	public final static int BTN_RESUME = 2;

	private Label label;
	private Paint shadow;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private int clicked;
	private Paint tmp = new Paint();

	public QuitDialog() {
		tmp.setColor(0xffff0000);
		label = new Label();
		label.setText(R.string.res_quitgame);
		label.setColor(0xffffffff);
		// Centres the title horizontally in the buffer. Its vertical position is set again by
		// show.
		label.setX((Game.mBufferWidth - label.getWidth()) / 2);
		label.setY(30f);
		shadow = new Paint();
		shadow.setColor(0x80000000);
		
		this.btn1 = new Button(30, 210, 125, 50, false,
				Game.getResString(R.string.res_yes), null,
				Game.getBitmap(356), Game.getBitmap(355), null);
		this.btn2 = new Button(165, 210, 125, 50, false,
				Game.getResString(R.string.res_no), null,
				Game.getBitmap(356), Game.getBitmap(355), null);
		this.btn3 = new Button(30, 270, 260, 50, false,
				Game.getResString(R.string.res_othergames), null,
				Game.getBitmap(356), Game.getBitmap(355), null);
		// On the isiDTGV build the other-games button is hidden.
		if (Game.isiDTGV()) {
			this.btn3.visible = false;
		}
	}
	
	public void pop() {
		if (this.visible)
			dissmiss();
		else
			show();
	}

	@Override
	public final void show() {
		// Centres a block 130 high together with the square and a 10-unit screen margin converted
		// to buffer units. For example, buffer 480, square 200 and margin 10 give (480 - 200 - 10
		// - 130) / 2 = 70. The title then sits at 80, Yes and No at 100, and other games at 160.
		int squareTop = (Game.getBufferHeight() - App.getSquareHeight() - Game.screenTobufferY(10f) - 130) / 2;
		label.setY(squareTop + 10);
		btn1.setY(squareTop + 30);
		btn2.setY(squareTop + 30);
		btn3.setY(squareTop + 30 + 60);
		
		Game.showSquare();
		enabled = true;
		visible = true;
		clicked = NONE;
	}

	/**
	 * Clears the result before closing. A close after a click keeps the result for getResult.
	 */
	public final void dissmiss() {
		clicked = NONE;
		close();
	}

	private final void close() {
		Game.hideSquare();
		enabled = false;
		visible = false;
	}

	public final int getResult() {
		return clicked;
	}

	public void onAction() {
		if (enabled) {
			// Cleared each enabled tick. After Yes or No the dialog is disabled, so the result
			// stays until the next show or dissmiss.
			clicked = NONE;
			if (btn1 != null) {
				btn1.onAction();
				if (btn1.onClick) {
					clicked = BTN_QUIT;
					close();
					return;
				}
			}
			if (btn2 != null) {
				btn2.onAction();
				if (btn2.onClick) {
					clicked = BTN_RESUME;
					close();
					return;
				}
			}
			if (btn3 != null) {
				btn3.onAction();
				// Launches other games through MMUSIA and logs an analytics event, without setting
				// a result or closing the dialog.
				if (btn3.onClick) {
					MMUSIA.launchBeforeExit(Game.getContext(), 999999);
					GoogleAnalytics.trackAndDispatch("MMOtherGames");
				}
			}
		}
	}

	public void onRender() {
		if (visible && enabled) {
			Game.drawPaint(shadow);
			label.onRender();
			btn1.onRender();
			btn2.onRender();
			btn3.onRender();

		}
	}

}
