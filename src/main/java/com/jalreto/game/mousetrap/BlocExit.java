/*
 * An invisible goal that only serves as a drop target; BlocMouse finishes the stage when released
 * on it.
 */
package com.jalreto.game.mousetrap;

public final class BlocExit extends BlocBase {
	public BlocExit() {
	}

	@Override
	public boolean isMoveable() {
		return false;
	}

	@Override
	public boolean isHurtable() {
		return false;
	}

	@Override
	public boolean isTouchable() {
		return false;
	}

	@Override
	public boolean isDroppable() {
		return true;
	}
}
