/*
 * Hands out level solutions one at a time. A caller uses hasSolution and canAskSolution to choose
 * between doSolutionDialog and doNoSolutionDialog; a yes in the first dialog sets
 * StageGame.lvSolFlag, and setAskedSolutionDate records the level and restarts the wait once the
 * replay begins. All the state lives in two string preferences, so it survives restarts.
 */
package com.jalreto.game.mousetrap;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalreto.game.engine.Game;

import java.text.DateFormat;
import java.util.Date;

/**
 * Solutions of levels: one new solution every 24 hours; a level whose solution was given keeps
 * it. Preferences: "solutions" (the given level uids, each followed by ',') and "soltime" (time
 * in ms of the last new solution).
 */
public final class SolutionManager {
	/** Wait between two new solutions. */
	private static final long WAIT = 24L * 60 * 60 * 1000;

	/** True when a solution was already given for this level. */
	public static boolean hasSolution(int levelUid) {
		// The leading comma puts every uid between two commas, so only whole uids match: "12,34,"
		// becomes ",12,34,", which contains ",34," but not ",4,".
		return ("," + Game.getPrefString("solutions", "")).contains("," + levelUid + ",");
	}

	/** True when the wait since the last new solution is over. */
	public static boolean canAskSolution() {
		return System.currentTimeMillis() >= nextTime();
	}

	private static long nextTime() {
		// With no time saved this is 0 + 24 h in ms (86,400,000), which is already past, so the
		// first solution can be asked for at once.
		return Long.parseLong(Game.getPrefString("soltime", "0")) + WAIT;
	}

	/** Asks whether to show the solution; yes starts the replay on the next frame. */
	public static void doSolutionDialog() {
		Game.postRunnable(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(Game.getContext())
						.setTitle(Game.getResString(R.string.res_getthesolution))
						.setMessage(Game.getResString(R.string.res_solutionask))
						.setPositiveButton(Game.getResString(R.string.res_yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								StageGame.lvSolFlag = true;
							}
						})
						.setNegativeButton(Game.getResString(R.string.res_no), null)
						.show();
			}
		});
	}

	/** Says from when a new solution can be asked. */
	public static void doNoSolutionDialog() {
		// The time is formatted at the moment of the call, in the device's locale and in the short
		// style.
		final String when = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(nextTime()));
		Game.postRunnable(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(Game.getContext())
						.setTitle(Game.getResString(R.string.res_getthesolution))
						.setMessage(String.format(Game.getResString(R.string.res_solutionwait), when))
						.setPositiveButton(Game.getResString(R.string.res_ok), null)
						.show();
			}
		});
	}

	/** Called when a replay starts: a level's first solution is recorded with the time. */
	public static void setAskedSolutionDate(int levelUid) {
		// Only a level's first solution adds its uid and restarts the wait, so replaying a
		// solution already given does not restart it.
		if (!hasSolution(levelUid)) {
			Game.setPrefString("solutions", Game.getPrefString("solutions", "") + levelUid + ",");
			Game.setPrefString("soltime", String.valueOf(System.currentTimeMillis()));
		}
	}
}
