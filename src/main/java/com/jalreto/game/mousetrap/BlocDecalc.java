/*
 * A fixed decoration tile: not touchable, not movable and not hurtable, so drags pass through it.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;

public final class BlocDecalc extends BlocBase {
	private Bitmap image;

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
	public void onRender() {
		// image must be set through setImage before the first render.
		Game.drawBitmap(image, (int) x + (w - this.image.getWidth()) / 2, (int) y + (h - this.image.getHeight()) / 2);
	}

	public void setImage(int index) {
		image = Game.getBitmap(TILES[index]);
	}
}
