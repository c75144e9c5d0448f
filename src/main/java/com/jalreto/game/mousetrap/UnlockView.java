package com.jalreto.game.mousetrap;

import android.app.Activity;
import android.widget.Toast;

/**
 * Short notice over the game naming what was just unlocked or obtained (world, bonus, cheese).
 */
public final class UnlockView {
	private static Activity activity;

	public static void load(Activity a) {
		activity = a;
	}

	public static void show(final String text) {
		final Activity a = activity;
		if (a == null)
			return;
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(a, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
