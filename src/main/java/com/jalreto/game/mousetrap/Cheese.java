/*
 * Holds one cheese's catalog id, name and rarity weight, plus the player's count and whether it
 * was clicked; it counts as new when owned but not clicked.
 */
package com.jalreto.game.mousetrap;

public final class Cheese {
	public int id;
	public String name;
	public boolean clicked;
	public int count = 0;
	public short rarity;

	public Cheese(int idCheese, String nameCheese, short rarity) {
		id = idCheese;
		name = nameCheese;
		clicked = false;
		this.rarity = rarity; 
	}

	public boolean isNew() {
		return !clicked && count > 0;
	}
}
