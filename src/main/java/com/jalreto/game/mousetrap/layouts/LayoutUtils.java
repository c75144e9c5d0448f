/*
 * Passes layout values through unchanged; for example, s(30) returns 30.
 */
package com.jalreto.game.mousetrap.layouts;

public final class LayoutUtils {

	public static int s(final int value) {
		return value;
	}

}
