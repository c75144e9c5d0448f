// Stand-in for the Scoreloop library's Client: no service; it only keeps the application context
// where the stand-in controllers store the scores.
package com.scoreloop.client.android.core.model;

import android.content.Context;

public class Client {
	private static Context context;

	public Client(Context context, String gameID, String gameSecret, Object observer) {
		Client.context = context.getApplicationContext();
	}

	/** Stand-in only: the context of the last Client made, or null. */
	public static Context getContext() {
		return context;
	}

	/** Any level is accepted here. */
	public void setGameLevels(Range range) {
	}

	/** Any mode is accepted here. */
	public void setGameModes(Range range) {
	}
}
