/*
 * Computes the height of the ad band in dp and in buffer pixels, and fills that band at the bottom
 * of the frame buffer with opaque black so the game drawn beneath it is covered.
 */
package com.jalreto.game.engine;

import android.graphics.Paint;

/**
 * The band at the bottom of the screen where the ad banner shows: its height, and a mask drawn
 * over it so that game content does not show through around the banner.
 */
public final class AdMask {
	/** Banner height in dp (a standard 320x50 banner). */
	private static final float HEIGHT_DP = 50;
	private static final Paint PAINT = new Paint();

	static {
		PAINT.setColor(0xFF000000);
	}

	/** The band's height in dp. */
	public static float getHeight() {
		return HEIGHT_DP;
	}

	/** The band's height in buffer pixels. */
	public static float getBufferHeight() {
		return Game.screenTobufferY(Game.dpi(HEIGHT_DP));
	}

	/** Fills the band; stages call it last in onRender. */
	public static void onRender() {
		// Example: 50 dp at density 2 is 100 screen pixels, and at a buffer scale of 2.0 that is
		// 50 buffer rows, so in a 480-row buffer the box runs from row 430 to the bottom.
		int top = Game.mBufferHeight - (int) getBufferHeight();
		Game.drawBox(0, top, Game.mBufferWidth, Game.mBufferHeight, PAINT);
	}
}
