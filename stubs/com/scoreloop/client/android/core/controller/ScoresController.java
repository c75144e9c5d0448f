// Stand-in for the Scoreloop library's ScoresController: loads the scores kept on the device by
// ScoreController for one mode, best (highest) first.
package com.scoreloop.client.android.core.controller;

import android.content.SharedPreferences;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoresController extends RequestController {
	private int rangeLength = 25;
	private Integer mode = 0;
	private List<Score> scores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setRangeLength(int length) {
		rangeLength = length;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public List<Score> getScores() {
		return scores;
	}

	/** Answers with at most rangeLength scores of the mode; none before a Client was made. */
	public void loadNextRange() {
		ArrayList<Double> r = new ArrayList<Double>();
		SharedPreferences p = store();
		String s = p == null ? "" : p.getString("mode" + mode, "");
		if (s.length() > 0) {
			for (String v : s.split(";")) r.add(Double.valueOf(v));
		}
		Collections.sort(r, Collections.reverseOrder());
		List<Score> l = new ArrayList<Score>();
		for (int i = 0; i < r.size() && i < rangeLength; i++) {
			Score sc = new Score(r.get(i), null);
			sc.setMode(mode);
			l.add(sc);
		}
		scores = l;
		answer(null);
	}
}
