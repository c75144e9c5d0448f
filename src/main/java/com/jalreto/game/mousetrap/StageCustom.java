/*
 * Lets the player tint the mouse sprite with two colours edited through RGB sliders. The first
 * colour is used by p1 on the tail, ears, eyes and nose, and the second by p2 on the body and
 * head. Each colour is kept as three 0–255 channel ints, loaded from preferences when the class
 * loads. getColor packs the channels into an opaque ARGB value, which is applied as a MULTIPLY
 * colour filter on the matching paint. Two radio buttons, kept exclusive by hand, choose which
 * colour the sliders edit. Save writes both colours to preferences, bakes two 100x50 animation
 * frames into CustomMouse and leaves the stage. Restore writes the default colours back and
 * leaves.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Label;
import com.jalreto.game.mousetrap.ui.UIRadioButton;
import com.jalreto.game.mousetrap.ui.UISlideBar;

public final class StageCustom extends GameStage {

	/**
	 * These statics are set when the class loads, so Game must already be able to supply strings
	 * and bitmaps the first time the class is used.
	 */
	private static String sRed = Game.getResString(R.string.res_red);
	private static String sGreen = Game.getResString(R.string.res_green);
	private static String sBlue = Game.getResString(R.string.res_blue);
	private static String sBody = Game.getResString(R.string.res_body);
	private static String sTail = Game.getResString(R.string.res_tail);
	private static String sTitle = Game.getResString(R.string.res_mouseselector);

	private static Paint paint = Label.createLabelPaint(20.0f, 0xFFFFF600, true, true, true);
	private static Paint paint2 = Label.createLabelPaint(20.0f, 0xFFFFF600, true, false, true);
	private static Button btnSave;
	private static Button btnRestore;
	private static UIRadioButton radio1;
	private static UIRadioButton radio2;

	private static UISlideBar slideR;
	private static UISlideBar slideG;
	private static UISlideBar slideB;

	private static Paint p1, p2;

	private static int vRed1, vGreen1, vBlue1;
	private static int vRed2, vGreen2, vBlue2;

	static {
		// The defaults here match the values Restore writes back. For example, 0xFFD5ACAC splits
		// into red 0xD5, green 0xAC and blue 0xAC.
		final int color1 = Game.getPrefInt("color1", 0xFFD5ACAC);
		final int color2 = Game.getPrefInt("color2", 0xFF797979);
		vRed1 = ((color1 >> 16) & 0xFF);
		vGreen1 = ((color1 >> 8) & 0xFF);
		vBlue1 = ((color1) & 0xFF);
		vRed2 = ((color2 >> 16) & 0xFF);
		vGreen2 = ((color2 >> 8) & 0xFF);
		vBlue2 = ((color2) & 0xFF);

		btnSave = new Button(30, 360, 260, 50, false, Game.getResString(R.string.res_save), null, Game.getBitmap(356),
				Game.getBitmap(355), null);
		btnRestore = new Button(150, 75, 150, 50, false, Game.getResString(R.string.res_restore), null, Game
				.getBitmap(356), Game.getBitmap(355), null);

		radio1 = new UIRadioButton();
		// The first colour, the tail group, starts selected, which matches bindColor(0) in
		// onEnter.
		radio1.setValue(true);
		radio1.setWidth(50);
		radio1.setHeight(50);
		radio1.setX(90);
		radio1.setY(50);

		radio2 = new UIRadioButton();
		radio2.setWidth(50);
		radio2.setHeight(50);
		radio2.setX(90);
		radio2.setY(100);

		slideR = new UISlideBar();
		slideR.setWidth(240);
		slideR.setHeight(40);
		slideR.setX(80);
		slideR.setY(150);

		slideG = new UISlideBar();
		slideG.setWidth(240);
		slideG.setHeight(40);
		slideG.setX(80);
		slideG.setY(150 + 40);

		slideB = new UISlideBar();
		slideB.setWidth(240);
		slideB.setHeight(40);
		slideB.setX(80);
		slideB.setY(150 + 40 + 40);

		p1 = new Paint();
		p1.setAntiAlias(true);
		p1.setFilterBitmap(true);
		// MULTIPLY scales each bitmap pixel by the colour, so white areas take the chosen colour
		// and dark areas stay dark.
		p1.setColorFilter(new PorterDuffColorFilter(getColor(0), PorterDuff.Mode.MULTIPLY));

		p2 = new Paint();
		p2.setAntiAlias(true);
		p2.setFilterBitmap(true);
		p2.setColorFilter(new PorterDuffColorFilter(getColor(1), PorterDuff.Mode.MULTIPLY));

	}

	@Override
	public boolean enterOnResume() {
		return false;
	}

	@Override
	public void onBackButton() {
		Game.setStage(2);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		App.playMusic(0);

		// The channel statics persist between visits, so edits that were not saved are still there
		// when the stage is entered again. Entering reselects the first colour, loads its channels
		// into the sliders and rebuilds both filters.
		bindColor(0);
		radio1.setValue(true);
		radio2.setValue(false);

		p1.setColorFilter(new PorterDuffColorFilter(getColor(0), PorterDuff.Mode.MULTIPLY));
		p2.setColorFilter(new PorterDuffColorFilter(getColor(1), PorterDuff.Mode.MULTIPLY));

	}

	@Override
	public void onAction() {

		// The else chain handles at most one widget per frame: the first that reports a change.
		// Widgets later in the chain get no onAction call in that frame.
		slideR.onAction();
		if (slideR.hasChanged()) {
			if (radio1.getValue()) {
				// The slider value runs from 0 to 1 and is scaled to a channel and truncated. For
				// example, 0.5 becomes 127.
				vRed1 = (int) (slideR.getValue() * 255);
				// A new filter is built from the repacked colour so that the preview updates
				// straight away.
				p1.setColorFilter(new PorterDuffColorFilter(getColor(0), PorterDuff.Mode.MULTIPLY));
			} else {
				vRed2 = (int) (slideR.getValue() * 255);
				p2.setColorFilter(new PorterDuffColorFilter(getColor(1), PorterDuff.Mode.MULTIPLY));
			}
		} else {

			slideG.onAction();
			if (slideG.hasChanged()) {
				if (radio1.getValue()) {
					vGreen1 = (int) (slideG.getValue() * 255);
					p1.setColorFilter(new PorterDuffColorFilter(getColor(0), PorterDuff.Mode.MULTIPLY));
				} else {
					vGreen2 = (int) (slideG.getValue() * 255);
					p2.setColorFilter(new PorterDuffColorFilter(getColor(1), PorterDuff.Mode.MULTIPLY));
				}
			} else {

				slideB.onAction();
				if (slideB.hasChanged()) {
					if (radio1.getValue()) {
						vBlue1 = (int) (slideB.getValue() * 255);
						p1.setColorFilter(new PorterDuffColorFilter(getColor(0), PorterDuff.Mode.MULTIPLY));
					} else {
						vBlue2 = (int) (slideB.getValue() * 255);
						p2.setColorFilter(new PorterDuffColorFilter(getColor(1), PorterDuff.Mode.MULTIPLY));
					}
				} else {

					radio1.onAction();
					// Picking one radio clears the other and loads that colour's channels into the
					// sliders, so the sliders then edit that colour.
					if (radio1.hasChanged()) {
						radio2.setValue(false);
						bindColor(0);
					} else {

						radio2.onAction();
						if (radio2.hasChanged()) {
							radio1.setValue(false);
							bindColor(1);
						} else {

							btnSave.onAction();
							if (btnSave.onClick) {
								saveMouseImages();
							} else {
								btnRestore.onAction();
								if (btnRestore.onClick) {
									// Restore resets the channels to the defaults from the static
									// initializer and saves them before leaving. The stage's own
									// sliders and paints are not rebuilt here, but onEnter
									// rebuilds them on the next visit.
									CustomMouse.restore();

									vRed1 = 0xD5;
									vGreen1 = 0xAC;
									vBlue1 = 0xAC;

									vRed2 = 0x79;
									vGreen2 = 0x79;
									vBlue2 = 0x79;

									Game.setPrefInt("color1", getColor(0));
									Game.setPrefInt("color2", getColor(1));
									Game.setStage(2);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onRender() {
		Game.drawBitmap(Game.getBitmap(13));
		Game.drawText(sTitle, Game.centerX(0), 30, paint);
		Bitmap tail = Game.getBitmap(353);
		Bitmap body1 = Game.getBitmap(342);
		Bitmap body2 = Game.getBitmap(343);
		Bitmap head = Game.getBitmap(346);
		Bitmap ears = Game.getBitmap(344);
		Bitmap eyes = Game.getBitmap(345);
		Bitmap noze = Game.getBitmap(347);

		// The sprite is 100 pixels wide, so subtracting 50 from the buffer centre centres it
		// horizontally.
		int mx = Game.getBufferWidth() / 2 - 50;

		Game.drawBitmap(tail, mx, 280, p1);
		// The body frame alternates every 8 ticks. For example, ticks 0–7 show body1 and ticks
		// 8–15 show body2.
		Game.drawBitmap((((Game.tick / 8) % 2) != 0) ? body2 : body1, mx, 280, p2);
		Game.drawBitmap(head, mx, 280, p2);
		Game.drawBitmap(ears, mx, 280, p1);
		Game.drawBitmap(eyes, mx, 280, p1);
		Game.drawBitmap(noze, mx, 280, p1);

		slideR.onRender();
		slideG.onRender();
		slideB.onRender();
		radio1.onRender();
		radio2.onRender();

		Game.drawText(sRed, 12, 180, paint2);
		Game.drawText(sGreen, 12, 220, paint2);
		Game.drawText(sBlue, 12, 260, paint2);
		Game.drawText(sTail, 12, 80, paint2);
		Game.drawText(sBody, 12, 130, paint2);

		btnSave.onRender();
		btnRestore.onRender();
	}

	// PRIVATE
	// //////////////////////////////////////////////////////////////////////////////////////
	private static void bindColor(int v) {
		if (v == 0) {
			slideR.setValue(vRed1 / 255.0f);
			slideG.setValue(vGreen1 / 255.0f);
			slideB.setValue(vBlue1 / 255.0f);
		} else {
			slideR.setValue(vRed2 / 255.0f);
			slideG.setValue(vGreen2 / 255.0f);
			slideB.setValue(vBlue2 / 255.0f);
		}
	}

	private static int getColor(int v) {
		// Channels are shifted into place and OR-ed with full alpha. For example, 0xD5, 0xAC and
		// 0xAC give 0xFFD5ACAC. Each channel must stay within 0–255, or it spills into the
		// neighbouring byte.
		return (v == 0) ? (vRed1 << 16) | 0xFF000000 | (vGreen1 << 8) | vBlue1 : (vRed2 << 16) | 0xFF000000 | (vGreen2 << 8)
				| vBlue2;
	}

	private static void saveMouseImages() {

		Bitmap tail = Game.getBitmap(353);
		Bitmap body1 = Game.getBitmap(342);
		Bitmap body2 = Game.getBitmap(343);
		Bitmap head = Game.getBitmap(346);
		Bitmap ears = Game.getBitmap(344);
		Bitmap eyes = Game.getBitmap(345);
		Bitmap noze = Game.getBitmap(347);
		// Colours are saved before baking, so they are kept even if building a bitmap throws.
		Game.setPrefInt("color1", getColor(0));
		Game.setPrefInt("color2", getColor(1));

		try {
			Bitmap mouse = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mouse);

			// SRC mode makes the first layer, the tail, replace the canvas pixels instead of
			// blending with them. The modes are cleared right after, so later layers blend
			// normally and onRender, which shares these paints, is not affected.
			p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

			canvas.drawBitmap(tail, 0, 0, p1);
			p1.setXfermode(null);
			p2.setXfermode(null);

			canvas.drawBitmap(body1, 0, 0, p2);
			canvas.drawBitmap(head, 0, 0, p2);
			canvas.drawBitmap(ears, 0, 0, p1);
			canvas.drawBitmap(eyes, 0, 0, p1);
			canvas.drawBitmap(noze, 0, 0, p1);

			// Frame 0 uses body1 and frame 1 uses body2, the same two frames that onRender
			// alternates between.
			CustomMouse.setMouseBitmap(0, mouse);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			Bitmap mouse = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mouse);

			p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

			canvas.drawBitmap(tail, 0, 0, p1);
			p1.setXfermode(null);
			p2.setXfermode(null);

			canvas.drawBitmap(body2, 0, 0, p2);
			canvas.drawBitmap(head, 0, 0, p2);
			canvas.drawBitmap(ears, 0, 0, p1);
			canvas.drawBitmap(eyes, 0, 0, p1);
			canvas.drawBitmap(noze, 0, 0, p1);

			CustomMouse.setMouseBitmap(1, mouse);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Game.setStage(2);
	}

}
