// Stand-in for the Scoreloop library's ScoreloopManagerSingleton: the UI needs no setup here.
package com.scoreloop.client.android.ui;

import android.content.Context;

public final class ScoreloopManagerSingleton {
	public static void init(Context context, String gameSecret) {
	}
}
