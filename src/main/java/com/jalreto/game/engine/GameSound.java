package com.jalreto.game.engine;

/**
 * A short sound loaded in the game's SoundPool (made by Game.getSound).
 */
public final class GameSound {
	private final int mId;

	GameSound(int soundPoolId) {
		mId = soundPoolId;
	}

	/** Plays the sound once, only when sound is enabled. */
	public void play() {
		if (Game.getSoundEnable()) {
			Game.sSoundPool.play(mId, 1f, 1f, 1, 0, 1f);
		}
	}
}
