/*
 * Draws a modal message panel over the game. It has a label, an OK Button inside a rounded box,
 * and an optional darkened backdrop. Every size is fixed from the buffer size when the dialog is
 * built. While it is visible, the stage forwards input to onAction, and a click on OK hides the
 * dialog.
 */
package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Message box drawn over the game: a panel with the message and an OK button that closes it.
 * Hidden until show(); while visible the stage passes it the input (onAction).
 */
public class Dialog extends GameObject {
	private final Label label = new Label();
	private final Button ok;
	private final boolean shade;
	private final Paint panel = new Paint();

	/**
	 * message and the OK text; cancel a second button's text (the game passes null and this engine
	 * builds OK only); shade darkens the game behind the panel; sound plays on OK (may be null);
	 * bg / bgDown the OK button's backgrounds.
	 */
	public Dialog(String message, String okText, String cancel, boolean shade, GameSound sound, Bitmap bg, Bitmap bgDown) {
		this.shade = shade;
		// Example: on a 320x480 buffer the panel is 280x170 at (20, 155), centred vertically with
		// 20-pixel side margins.
		setSize(Game.mBufferWidth - 40, 170);
		moveTo(20, (Game.mBufferHeight - h) / 2);
		label.setText(message);
		label.setX(x + 10);
		label.setY(y + 10);
		label.setWidth(w - 20);
		// The label gets the panel height minus 85: 10 above it, and the 75 at the bottom holding
		// the 50-high button and its margins.
		label.setHeight(h - 85);
		// The button is inset 20 from each side and ends 15 above the panel's bottom edge.
		ok = new Button((int) x + 20, (int) y + h - 65, w - 40, 50, false, okText, null, bg, bgDown, sound);
		// Dark grey with some transparency, so the game shows faintly through the panel.
		panel.setColor(0xE0303030);
		panel.setAntiAlias(true);
	}

	public void dissmiss() {
		hide();
	}

	@Override
	public void onAction() {
		if (!visible)
			return;
		// The button reads the shared touch state itself, and its click hides the dialog in the
		// same frame.
		ok.onAction();
		if (ok.onClick)
			dissmiss();
	}

	@Override
	public void onRender() {
		if (!visible)
			return;
		// The shade covers the whole buffer, not just the panel.
		if (shade)
			Game.drawColor(0x80000000);
		Game.drawRoundRect((int) x, (int) y, w, h, 10, panel);
		label.onRender();
		ok.onRender();
	}
}
