/*
 * Feeds a list view with one row per ScoreItem. getView builds a two-column row when none is
 * reused, then fills it with the user and score strings and colours the player's own entry.
 */
package com.jalreto.game.mousetrap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalreto.game.engine.ScoreItem;

/**
 * High-score rows: rank and name on the left, score on the right; the player's own row is
 * highlighted.
 */
public final class InfoScoreAdapter extends BaseAdapter {
	private final Context context;
	private final ScoreItem[] data;

	public InfoScoreAdapter(Context context, ScoreItem[] data) {
		this.context = context;
		// Null is taken as an empty board, so getCount gives 0 instead of failing.
		this.data = data != null ? data : new ScoreItem[0];
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public ScoreItem getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LinearLayout row = (LinearLayout) view;
		if (row == null) {
			row = new LinearLayout(context);
			row.setPadding(8, 8, 8, 8);
			// Weight 1 gives the name all the width the score leaves.
			row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new TextView(context));
		}
		ScoreItem s = data[position];
		TextView name = (TextView) row.getChildAt(0);
		TextView score = (TextView) row.getChildAt(1);
		name.setText(s.sUser);
		score.setText(s.sScore);
		// Colour and background are set on every row, not only the player's, because a reused row
		// may come from the highlighted one; 0 clears the background.
		int color = s.mine ? 0xFFFFF600 : 0xFFFFFFFF;
		name.setTextColor(color);
		score.setTextColor(color);
		row.setBackgroundColor(s.mine ? 0x60000000 : 0);
		return row;
	}
}
