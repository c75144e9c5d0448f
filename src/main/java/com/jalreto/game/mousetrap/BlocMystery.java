/*
 * A hidden reward tile: the first touch swaps its picture to the next TILES entry, plays a burst
 * and unlocks the bonus found at iTag in BonusManager's list, then clears BonusManager.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;

public final class BlocMystery extends BlocBase {
	private Bitmap image;
	
	private int tile;
	public boolean collected;

	@Override
	public void onTouchDown() {
		if (collected) {
			return;
		}
		collected = true;
		setEnabled(false);
		App.sndClick.play();
		image = Game.getBitmap(TILES[tile + 1]);
		StarBling.createExplosion(StageGame.lvStarBling, (int) x + 25, (int) y + 25);
		// iTag is the uid of a bonus in the bonus list. A null entry leaves only the tile change.
		InfoBonus bn = BonusManager.getBonus().get(iTag);
		if (bn != null) {
			bn.unlock();
			BonusManager.clear();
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
		Game.drawBitmap(image, (int) x + (w - this.image.getWidth()) / 2, (int) y + (h - this.image.getHeight()) / 2);
	}

	/**
	 * tile keeps the index so onTouchDown can show TILES[tile + 1]; index + 1 must therefore also
	 * fall within TILES.
	 */
	public void setImage(int index) {
		tile = index;
		image = Game.getBitmap(TILES[index]);
	}
}
