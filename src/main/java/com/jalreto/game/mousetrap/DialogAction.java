/*
 * Shows a modal overlay with three buttons: reset, get the solution and resume. They sit over a
 * half-transparent black wash. A caller opens it with show, then runs onAction and onRender each
 * frame and reads getResult. The first button found clicked in a tick sets the result, then hides
 * and disables the dialog. onAction does nothing while the dialog is disabled, so that result
 * stays readable until the next show or dissmiss.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Paint;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public final class DialogAction extends GameObject {

	/**
	 * Result codes returned by getResult. NONE means no button was clicked.
	 */
	public final static int NONE = 0;
	public final static int BTN_RESET = 1;
	public final static int BTN_SOLUTION = 2;
	public final static int BTN_RESUME = 3;

	private Paint shadow;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private int clicked;

	public DialogAction() {
		shadow = new Paint();
		shadow.setColor(0x80000000);
		// All three buttons share x 30 and width 260. They are stacked 60 pixels apart, at y 150,
		// 210 and 270.
		this.btn1 = new Button(30, 150, 260, 50, false,
				Game.getResString(R.string.res_reset), null,
				Game.getBitmap(356), Game.getBitmap(355), null);
		this.btn2 = new Button(30, 210, 260, 50, false,
				Game.getResString(R.string.res_getthesolution), null,
				Game.getBitmap(356), Game.getBitmap(355), null);
		this.btn3 = new Button(30, 270, 260, 50, false,
				Game.getResString(R.string.res_resume), null,
				Game.getBitmap(356), Game.getBitmap(355), null);
	}

	@Override
	public final void show() {
		enabled = true;
		visible = true;
		// The solution button is hidden while StageGame.lvSolocked is set.
		btn2.visible = (!StageGame.lvSolocked);
		clicked = NONE;
	}

	public final void dissmiss() {
		enabled = false;
		visible = false;
		clicked = NONE;
	}

	public final int getResult() {
		return clicked;
	}

	public void onAction() {
		if (enabled) {
			// Cleared every enabled tick, so a result only reflects a click from the current tick.
			clicked = NONE;
			// Buttons are polled in order and the first clicked one wins, so later buttons are not
			// updated in that tick.
			if (btn1 != null) {
				btn1.onAction();
				if (btn1.onClick) {
					clicked = BTN_RESET;
					visible = false;
					enabled = false;
					return;
				}
			}
			if (btn2 != null) {
				btn2.onAction();
				if (btn2.onClick) {
					clicked = BTN_SOLUTION;
					visible = false;
					enabled = false;
					return;
				}
			}
			if (btn3 != null) {
				btn3.onAction();
				if (btn3.onClick) {
					clicked = BTN_RESUME;
					visible = false;
					enabled = false;
					return;
				}
			}
		}
	}

	public void onRender() {
		if (visible && enabled) {

			Game.drawPaint(shadow);
			btn1.onRender();
			btn2.onRender();
			btn3.onRender();

		}
	}

	/**
	 * Index 0 gives the reset button and 1 gives the solution button. Any other value returns
	 * null.
	 */
	public Button getButton(int which) {
		Button b = null;
		switch (which) {
		case 0:
			b = btn1;
			break;
		case 1:
			b = btn2;
			break;
		}
		return b;
	}

}
