/*
 * Feeds CheeseManager's cheese list to a UIList, giving each row the list's full width, a fixed
 * height of 50 and a new CheeseListItem control.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.mousetrap.ui.UIList;
import com.jalreto.game.mousetrap.ui.UIListItem;
import com.jalreto.game.mousetrap.ui.UISparseAdapter;

public final class CheeseListAdapter extends UISparseAdapter {
	private UIList list = null;

	public CheeseListAdapter(UIList parent) {
		super();
		this.list = parent;
		this.setList(CheeseManager.getList());
	}

	@Override
	public float getItemWidth(int position) {
		return list.getWidth();
	}

	@Override
	public float getItemHeight(int position) {
		return 50;
	}

	@Override
	public UIListItem createControl(int position) {
		return new CheeseListItem();
	}


	
}
