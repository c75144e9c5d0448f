/*
 * A collectable coin: the first touch adds one coin to the current pack, saves it and marks iTag
 * in RecordSecret, then onRender lifts it away and finally disables it; a hollow coin only shows
 * an outline and pays nothing.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.MathUtils;

public final class BlocCoin extends BlocBase {
	
	public static final int[] coins = new int[] { 66, 67, 69, 68 };
	private int coinAnim;
	private float lerp;
	public boolean collected;
	public boolean hollow;

	public BlocCoin() {
	}

	@Override
	public void onAction() {
		super.onAction();
	}

	@Override
	public boolean isHurtable() {
		return false;
	}

	@Override
	public void onTouchDown() {
		if (collected || hollow)
			return;
		collected = true;
		App.sndCoin.play();
		App.curPack.coins++;
		App.curPack.saveRec();
		RecordSecret.set(iTag, true);
	}

	@Override
	public void onRender() {
		if (collected) {
			if (lerp >= 1) {
				setEnabled(false);
				moveTo(-1000, -1000);
			} else {
				lerp += 1d / 20d;
				// coinAnim runs 0 to 31 and each of the four frames shows for 8 counts; a
				// collected coin steps by 2, so it spins twice as fast.
				coinAnim = (coinAnim + 2) % (coins.length * 8);
				int ly = (int) MathUtils.lerpAccelerate(y, -50, lerp);
				Game.drawBitmap(Game.getBitmap(coins[coinAnim / 8]), (int) x + 9, ly + 9);
			}
		} else if (hollow) {
			Game.drawBitmap(Game.getBitmap(R.drawable.coin_nofill), (int) x + 9, (int) y + 9);
		} else {
			coinAnim = (coinAnim + 1) % (coins.length * 8);
			Game.drawBitmap(Game.getBitmap(coins[coinAnim / 8]), (int) x + 9, (int) y + 9);
		}
	}
}
