/*
 * Tells the player what was unlocked by passing the text to the engine's toast.
 */
package com.jalreto.game.mousetrap;

import android.app.Activity;

import com.jalreto.game.engine.Game;

/**
 * Short notice over the game naming what was just unlocked or obtained (world, bonus, cheese): a
 * toast.
 */
public final class UnlockView {

	/** Called by GameActivity.onCreate; the toast goes through the engine's current activity. */
	public static void load(Activity a) {
	}

	public static void show(String text) {
		Game.pushToast(text);
	}
}
