// Stand-in for the Scoreloop library's RequestController (com.scoreloop.client.android.core.controller):
// no Scoreloop service here; scores stay on the device (see ScoreController, ScoresController).
package com.scoreloop.client.android.core.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Client;

/**
 * Base of the controllers: answers its observer on the main thread, as the library did after a
 * request.
 */
public abstract class RequestController {
	private final RequestControllerObserver observer;

	protected RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	/** Posts the answer: a response, or a failure when e is not null. */
	protected final void answer(final Exception e) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (e != null) observer.requestControllerDidFail(RequestController.this, e);
				else observer.requestControllerDidReceiveResponse(RequestController.this);
			}
		});
	}

	/** The device store of the scores, one entry per mode; null until a Client was made. */
	static SharedPreferences store() {
		Context c = Client.getContext();
		return c == null ? null : c.getSharedPreferences("scoreloop", Context.MODE_PRIVATE);
	}
}
