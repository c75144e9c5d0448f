package com.jalreto.game.engine;

/**
 * Frame pace of the game loop.
 */
public enum GameRate {
	slowest(100), normal(33), faster(16);

	/** Time between two frames, in ms. */
	final int delay;

	GameRate(int delay) {
		this.delay = delay;
	}
}
