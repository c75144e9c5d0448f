/*
 * A one-time pickup: the first touch hides and disables the block, plays a burst and raises the
 * matching Cheese count in CheeseManager, saving it and showing an unlock message.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;

public final class BlocCheese extends BlocBase {
	private int cheeseid;
	private Bitmap image;

	public BlocCheese(int cheeseid) {
		this.cheeseid = cheeseid;
		this.image = Game.getBitmap(R.drawable.cheese);
	}

	@Override
	public void onTouchDown() {
		// The enabled check keeps a second press from counting again.
		if (!enabled)
			return;
		setEnabled(false);
		setVisible(false);
		App.sndClick.play();
		StarBling.createExplosion(StageGame.lvStarBling, (int) this.x + 25, (int) this.y + 25);
		Cheese c = CheeseManager.get(cheeseid);
		if (c != null) {
			c.count++;
			UnlockView.show(Game.getResString(R.string.res_cheeses) + " '" + c.name + "'");
			CheeseManager.saveList();
		}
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
		return true;
	}

	@Override
	public boolean isDroppable() {
		return true;
	}

	@Override
	public void onRender() {
		if ((visible) && (enabled)) {
			// Centres the image in the block; with w 50 and a 32-pixel image it draws 9 pixels in.
			Game.drawBitmap(image, (int) x + (this.w - this.image.getWidth()) / 2, (int) y + (this.h - this.image.getHeight()) / 2);
		}
	}
}
