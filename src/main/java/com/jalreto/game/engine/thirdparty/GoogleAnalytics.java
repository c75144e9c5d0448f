/*
 * Keeps the engine's tracking calls as static methods that share no state and can be called in any
 * order; each one only builds a message and writes it at info level under TAG.
 */
package com.jalreto.game.engine.thirdparty;

import android.util.Log;

/**
 * The engine's page/event tracking calls. No analytics service is used in this build: each call
 * only writes the event to the Android log (tag "GoogleAnalytics"), and nothing leaves the device.
 */
public final class GoogleAnalytics {
	private static final String TAG = "GoogleAnalytics";

	public static void track(String page) {
		Log.i(TAG, "track " + page);
	}

	/** track, sent at once by a real tracker; logged the same here. */
	public static void trackAndDispatch(String page) {
		Log.i(TAG, "trackAndDispatch " + page);
	}

	/**
	 * World and level are joined with a slash, so world 2, level 5 logs as "level 2/5".
	 */
	public static void trackPackAndLevel(int world, int level) {
		Log.i(TAG, "level " + world + "/" + level);
	}

	public static void trackPackAndLevelFinishedStar(int world, int level, int score, int stars) {
		Log.i(TAG, "finished " + world + "/" + level + " score " + score + " stars " + stars);
	}
}
