/*
 * After each finished level, decides whether to ask for a rating. showAsk4Rate counts the level in
 * a preference, asks on every tenth count or when last is set, and posts the dialog through
 * Game.postRunnable. Rate and Never both set "rate_done", which stops the counting and the asking
 * for good; Later changes nothing.
 */
package com.jalreto.game.mousetrap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalreto.game.engine.Game;

/**
 * Asks the player to rate the game: after a world's last level and after every 10th other
 * finished level, until the player chose Rate or Never. Preferences: "rate_levels" (finished
 * levels counted here), "rate_done" (1 after Rate or Never).
 */
public final class AskForRateManager {

	/** Called at each launch (GameActivity.onCreate); the rule counts levels, not launches. */
	public static void start(Activity activity) {
	}

	/** Called after a finished level; last is true after a world's last level. */
	public static void showAsk4Rate(final Activity context, boolean last) {
		// Once the player has rated or refused, this returns before counting, so rate_levels stops
		// growing.
		if (Game.getPrefInt("rate_done", 0) != 0) return;
		int n = Game.getPrefInt("rate_levels", 0) + 1;
		Game.setPrefInt("rate_levels", n);
		// For example, counts 10, 20 and 30 ask, while count 7 asks only when last is true. Later
		// leaves the count as it is, so the next ask comes at the next multiple of ten.
		if (!last && n % 10 != 0) return;
		Game.postRunnable(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context)
						.setMessage(Game.getResString(R.string.res_ratemsg))
						.setPositiveButton(Game.getResString(R.string.res_rate), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Game.setPrefInt("rate_done", 1);
								// The flag is set before the market opens, so the player is not
								// asked again after coming back.
								Game.showMarketUpdate();
							}
						})
						.setNeutralButton(Game.getResString(R.string.res_later), null)
						.setNegativeButton(Game.getResString(R.string.res_never), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Game.setPrefInt("rate_done", 1);
							}
						})
						.show();
			}
		});
	}
}
