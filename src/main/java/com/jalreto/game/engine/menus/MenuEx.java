package com.jalreto.game.engine.menus;

import android.view.Menu;

/**
 * The engine's options menu: a thin wrapper over Android's Menu.
 */
public class MenuEx {
	private final Menu mMenu;

	public MenuEx(Menu menu) {
		mMenu = menu;
	}

	/** Adds an item titled by the string resource titleRes. */
	public MenuItemEx add(int groupId, int itemId, int order, int titleRes) {
		return new MenuItemEx(mMenu.add(groupId, itemId, order, titleRes));
	}

	/** Returns the item at the position index. */
	public MenuItemEx getItem(int index) {
		return new MenuItemEx(mMenu.getItem(index));
	}
}
