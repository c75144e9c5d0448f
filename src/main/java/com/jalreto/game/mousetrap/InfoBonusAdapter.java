/*
 * Feeds the store's list view with one row per bonus. Rows are built in code and reused by the
 * list: getView builds a row only when none is passed in, and then always rewrites its texts, so a
 * reused row never keeps another bonus's text. update clears BonusManager's cached catalogue
 * before asking for the available bonuses again.
 */
package com.jalreto.game.mousetrap;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalreto.game.engine.Game;

import java.util.ArrayList;

/**
 * Store rows: title and description on the left, the price after rebate (or "bought") on the
 * right. The no-argument form rebuilds the catalogue, so bonuses that became buyable since it
 * was built (e.g. secret levels of worlds completed since) are offered.
 */
public final class InfoBonusAdapter extends BaseAdapter {
	private ArrayList<InfoBonus> items;

	public InfoBonusAdapter() {
		update();
	}

	/**
	 * Shows the given list as it is, until update replaces it.
	 */
	public InfoBonusAdapter(ArrayList<InfoBonus> items) {
		this.items = items;
	}

	/** Rebuilds the catalogue and the rows, e.g. after a purchase. */
	public void update() {
		BonusManager.clear();
		items = BonusManager.getAvailableBonus();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public InfoBonus getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay the same across update.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LinearLayout row = (LinearLayout) view;
		// Child order matters: child 0 of the row is the text column (title, then description) and
		// child 1 is the price, and the lines below fetch them by these indices.
		if (row == null) {
			Context c = parent.getContext();
			row = new LinearLayout(c);
			row.setPadding(10, 8, 10, 8);
			LinearLayout texts = new LinearLayout(c);
			texts.setOrientation(LinearLayout.VERTICAL);
			TextView title = new TextView(c);
			title.setTextColor(0xFFFFFFFF);
			title.setTextSize(18);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			TextView desc = new TextView(c);
			desc.setTextColor(0xFFDDDDDD);
			texts.addView(title);
			texts.addView(desc);
			// Width 0 with weight 1 gives the texts all the width the price leaves.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			TextView price = new TextView(c);
			price.setTextColor(0xFFFFF600);
			price.setTextSize(18);
			row.addView(price);
		}
		// A bought bonus shows the bought text in place of its price.
		InfoBonus b = items.get(position);
		LinearLayout texts = (LinearLayout) row.getChildAt(0);
		((TextView) texts.getChildAt(0)).setText(b.getTitle());
		((TextView) texts.getChildAt(1)).setText(b.getDescription());
		((TextView) row.getChildAt(1)).setText(b.isBought() ? Game.getResString(R.string.res_bought) : String.valueOf(b.getPrice()));
		return row;
	}
}
