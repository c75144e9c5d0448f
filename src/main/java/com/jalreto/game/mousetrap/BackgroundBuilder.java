/*
 * Draws a level's background once, into a bitmap the size of the engine's buffer. The layers go in
 * this order, each covering the one before: the backdrop if there is one, a dark frame, the board
 * in the cell colour, the exit gap, and the grid lines. The board's position and exit come from
 * StageGame's static fields, which must be set for the level before this is called.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalreto.game.engine.Game;

/**
 * Builds a level's background: the backdrop (pak 13), the board of 50-px cells at
 * StageGame.lvOfsX/lvOfsY with a frame, and the exit opening in the frame's right side between
 * StageGame.lvExitY1 and lvExitY2.
 */
public final class BackgroundBuilder {
	/** Board colours (cell, grid line), picked by the level's background index. */
	private static final int[][] LOOKS = {
		{ 0xFFC8A878, 0xFFA88858 }, // wood
		{ 0xFF9CB890, 0xFF7C9870 }, // grass
		{ 0xFFA8B8C8, 0xFF8898A8 }, // stone
		{ 0xFFD8C098, 0xFFB8A078 }, // sand
	};
	private static final int CELL = 50, FRAME = 6;

	public static Bitmap getBackground(int bi, int sizeX, int sizeY) {
		Bitmap b = Bitmap.createBitmap(Game.mBufferWidth, Game.mBufferHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Bitmap back = Game.getBitmap(13);
		if (back != null)
			c.drawBitmap(back, 0, 0, null);

		// The index wraps over the four looks; for example, bi 6 gives 6 % 4 = 2, which is stone.
		int[] look = LOOKS[Math.abs(bi) % LOOKS.length];
		int x1 = StageGame.lvOfsX, y1 = StageGame.lvOfsY;
		// For example, lvOfsX 10 and sizeX 6 give x2 = 10 + 6 × 50 = 310, so the frame spans x 4
		// to 316.
		int x2 = x1 + sizeX * CELL, y2 = y1 + sizeY * CELL;
		Paint p = new Paint();

		// Frame around the board, then the opening of the exit on its right side.
		p.setColor(0xFF503820);
		c.drawRect(x1 - FRAME, y1 - FRAME, x2 + FRAME, y2 + FRAME, p);
		p.setColor(look[0]);
		c.drawRect(x1, y1, x2, y2, p);
		// The gap is drawn in the cell colour over the frame's right strip, which opens it; an
		// empty or reversed range draws nothing.
		if (StageGame.lvExitY2 > StageGame.lvExitY1)
			c.drawRect(x2, StageGame.lvExitY1, x2 + FRAME, StageGame.lvExitY2, p);

		// Grid lines between the cells.
		p.setColor(look[1]);
		// Starts at 1 so only the inner lines are drawn; the frame forms the outer edges.
		for (int i = 1; i < sizeX; i++)
			c.drawLine(x1 + i * CELL, y1, x1 + i * CELL, y2, p);
		for (int i = 1; i < sizeY; i++)
			c.drawLine(x1, y1 + i * CELL, x2, y1 + i * CELL, p);
		return b;
	}
}
