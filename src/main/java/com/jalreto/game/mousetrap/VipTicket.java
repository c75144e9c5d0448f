/*
 * Draws a gold rounded card reading "VIP" near the menu logo. onReset decides on menu entry
 * whether the card is shown, nextFrame and prevFrame move x along with the menu's slide, and
 * onRender draws the card at the current x.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Paint;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.MathUtils;

/**
 * The VIP ticket (bonus 701) drawn behind the menu logo once bought. It slides in from the right
 * and out to the left with the menu buttons.
 */
public final class VipTicket {
	private static final int X = 200, Y = 105, W = 100, H = 40;

	private final Paint paper;
	private final Paint ink;
	private boolean shown;
	/**
	 * Starts at its resting place, so the ticket is in position even without a slide-in.
	 */
	private float x = X;

	public VipTicket() {
		paper = new Paint(Paint.ANTI_ALIAS_FLAG);
		paper.setColor(0xFFFFD700);
		ink = Label.createLabelPaint(20, 0xFF8B0000, true, true, true);
	}

	/** Called when a menu is entered: the ticket shows only while bonus 701 is bought. */
	public void onReset() {
		shown = BonusManager.bn(701);
	}

	/** Slide in, frame 0..1. */
	public void nextFrame(float frame) {
		x = MathUtils.lerpDecelerate(320, X, frame);
	}

	/** Slide out, frame 0..1. */
	public void prevFrame(float frame) {
		// Ends at -W, a full card width left of 0, where nothing of the card is drawn on screen.
		x = MathUtils.lerpAccelerate(X, -W, frame);
	}

	public void onRender() {
		if (!shown)
			return;
		Game.drawRoundRect((int) x, Y, W, H, 8, paper);
		// Y + 28 is the text's baseline inside the 40-px-high card.
		Game.drawText("VIP", (int) x + W / 2, Y + 28, ink);
	}
}
