/*
 * Renders one row of the cheese list. onUpdate precomputes the row number, count and name from the
 * bound Cheese, and onRender draws them. The name of any cheese with count zero is hidden unless
 * App.superPow is set.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.mousetrap.ui.UIListItem;

public final class CheeseListItem extends UIListItem {

	private boolean unknown;
	private String label;
	private String labelpos;
	private String labelcount;

	
	public CheeseListItem() {
		super();
	}

	@Override
	public void onUpdate() {
		Cheese c = (Cheese) getData();
		unknown = c.count <= 0;
		// Rows are numbered from 1 for display.
		labelpos = ""+(getPosition() + 1);
		labelcount = ""+(c.count);
		if (unknown && !App.superPow) {
			label = Game.getResString(R.string.res_locked);
		} else {
			label = c.name;
		}
	}

	@Override
	public void onRender() {
		Cheese c = (Cheese) getData();
		if (unknown && !App.superPow) {
			Game.drawBitmap(StageCheeses.cheeseunk, pos.x + 10, pos.y);
			Game.drawText(labelpos, (int) getX() + 90, (int) getY() + 25,
					StageCheeses.font4);
			Game.drawText(label, (int) getX() + 100, (int) getY() + 25,
					StageCheeses.font2);
		} else {
			// An owned cheese uses a different bitmap until it is clicked.
			Game.drawBitmap(c.clicked ? StageCheeses.cheese
					: StageCheeses.cheesenew, pos.x + 10, pos.y);
			Game.drawText(labelpos, (int) getX() + 90, (int) getY() + 25,
					StageCheeses.font3);
			Game.drawText(label, (int) getX() + 100, (int) getY() + 25,
					StageCheeses.font1);
			 Game.drawText(labelcount, (int) getX() + 300, (int) getY() +
					 25,StageCheeses.font3);
		}
		// With superPow, the rarity and id are drawn under the name on every row.
		if (App.superPow) {
			Game.drawText(""+c.rarity+" "+c.id, (int) getX() + 100, (int) getY() + 40,
					StageCheeses.font1);
		}
	}
	
}
