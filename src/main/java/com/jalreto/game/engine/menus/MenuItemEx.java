package com.jalreto.game.engine.menus;

import android.view.MenuItem;

/**
 * An item of the engine's options menu: a thin wrapper over Android's MenuItem.
 */
public class MenuItemEx {
	private final MenuItem mItem;

	public MenuItemEx(MenuItem item) {
		mItem = item;
	}

	public int getItemId() {
		return mItem.getItemId();
	}

	public MenuItemEx setIcon(int resId) {
		mItem.setIcon(resId);
		return this;
	}

	public MenuItemEx setTitle(String title) {
		mItem.setTitle(title);
		return this;
	}

	public MenuItemEx setVisible(boolean visible) {
		mItem.setVisible(visible);
		return this;
	}
}
