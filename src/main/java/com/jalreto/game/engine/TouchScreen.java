package com.jalreto.game.engine;

import java.util.ArrayDeque;

/**
 * Touch state of the current frame, in buffer coordinates. The game view queues the touches; each
 * frame takes one of them (moves in a row are merged), so a press and its release always fall on
 * different frames.
 */
public final class TouchScreen {
	static final int DOWN = 0, MOVE = 1, UP = 2;
	static final ArrayDeque<int[]> sQueue = new ArrayDeque<int[]>();

	/** Last touched point. */
	public static int x, y;
	/** True for the frame of a press, a drag move, a release. */
	public static boolean eventDown, eventMoving, eventUp;

	private TouchScreen() {
	}

	/** Queues a touch (DOWN, MOVE or UP) at the buffer point (bx, by). */
	static void push(int type, int bx, int by) {
		int[] last = sQueue.peekLast();
		if (type == MOVE && last != null && last[0] == MOVE) {
			last[1] = bx;
			last[2] = by;
		} else {
			sQueue.add(new int[] { type, bx, by });
		}
	}

	/** Called once per frame, before the stage's onAction. */
	static void nextFrame() {
		eventDown = eventMoving = eventUp = false;
		int[] e = sQueue.poll();
		if (e != null) {
			x = e[1];
			y = e[2];
			eventDown = e[0] == DOWN;
			eventMoving = e[0] == MOVE;
			eventUp = e[0] == UP;
		}
	}

	/** Tells whether the touched point is inside the rectangle at (rx, ry) of size w x h. */
	public static boolean isInRect(int rx, int ry, int w, int h) {
		return x >= rx && x < rx + w && y >= ry && y < ry + h;
	}
}
