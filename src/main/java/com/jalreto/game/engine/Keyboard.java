package com.jalreto.game.engine;

import java.util.ArrayDeque;

/**
 * Back key state of the current frame. The activity queues presses and releases; each frame
 * takes one of them.
 */
public final class Keyboard {
	static final ArrayDeque<Boolean> sQueue = new ArrayDeque<Boolean>();
	private static boolean sBackDown, sBackUp;

	private Keyboard() {
	}

	/** Queues a press (true) or a release (false) of the back key. */
	static void push(boolean down) {
		sQueue.add(down);
	}

	/** Called once per frame; returns true when the back key is released in this frame. */
	static boolean nextFrame() {
		Boolean e = sQueue.poll();
		sBackDown = e != null && e;
		sBackUp = e != null && !e;
		return sBackUp;
	}

	/** True for the frame the back key is pressed. */
	public static boolean isKeyBack() {
		return sBackDown;
	}

	/** True for the frame key is released; key 0 is the back key. */
	public static boolean isUp(int key) {
		return key == 0 && sBackUp;
	}
}
