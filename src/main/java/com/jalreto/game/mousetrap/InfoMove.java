/*
 * Public holder for three ints named x, y and i.
 */
package com.jalreto.game.mousetrap;

public final class InfoMove {
	public int x;
	public int y;
	public int i;
}
