// Stand-in for the Scoreloop library's ScoreController: submitScore keeps the score on the device,
// per mode, instead of sending it to the Scoreloop service.
package com.scoreloop.client.android.core.controller;

import android.content.SharedPreferences;

import com.scoreloop.client.android.core.model.Score;

public class ScoreController extends RequestController {

	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	/** Adds the score to the list of its mode ("mode<n>": results separated by ';'). */
	public void submitScore(Score score) {
		SharedPreferences p = store();
		if (p == null) {
			answer(new IllegalStateException("no Scoreloop client"));
			return;
		}
		String key = "mode" + score.getMode();
		String old = p.getString(key, "");
		p.edit().putString(key, old.length() == 0 ? String.valueOf(score.getResult()) : old + ";" + score.getResult()).commit();
		answer(null);
	}
}
