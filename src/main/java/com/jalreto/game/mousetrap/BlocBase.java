/*
 * Base for the board's tile blocks: onAction turns the shared TouchScreen state into press, drag
 * and release handling, then calls overridable hooks such as onTouchDown, onDoubleClick,
 * onSingleTap, onDropOn and onTouchUp that subclasses fill in. The isMoveable, isHurtable,
 * isTouchable and isDroppable answers decide whether a block slides, stops others sliding, reacts
 * to touch, or counts as a drop target. Blocks read and change static StageGame fields, chiefly
 * the leaves list and the lvHooked flag.
 */
package com.jalreto.game.mousetrap;

import android.os.SystemClock;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.TouchScreen;

public abstract class BlocBase extends GameObject {

	public static class MoveType {
		public static final int NONE = 0;
		public static final int HORIZONTAL = 1;
		public static final int VERTICAL = 2;
		public static final int BOTH = 3;
	}

	public static final int[] TILES = { 0, 18, 16, 17, 22, 70, 75, 80, 76, 66, 40, 38, 39, 25, 23, 24, 61, 59, 60, 52, 50, 51, 37, 35, 36, 31, 29, 30, 72, 71, 73, 74, 43, 41, 42, 58, 56, 57,
			55, 53, 54, 49, 47, 48, 34, 32, 33, 64, 62, 63, 46, 44, 45, 28, 26, 27, 21, 19, 20 };

	private int dragX;
	private int dragY;
	private boolean hasMoved;
	public int iTag;
	private long lastPress;
	private int moveType;
	private boolean breakable;

	public void setMoveType(int v) {
		moveType = v;
	}

	public BlocBase() {
	}

	/**
	 * Returns the first droppable block in StageGame.leaves, other than b, whose box overlaps b's
	 * current box, or null if none does; list order decides between several overlaps.
	 */
	public static BlocBase checkDrop(BlocBase b) {
		int n = StageGame.leaves.size();
		BlocBase l;
		for (int j = 0; j < n; j++) {
			l = StageGame.leaves.get(j);
			if (l == b)
				continue;
			if (l.isDroppable() == false)
				continue;
			if (b.intersect(l)) {
				return l;
			}
		}
		return null;
	}

	public boolean intersect(BlocBase b, int nx, int ny) {
		return MathUtils.BoxIntersect(nx, ny, nx + w, ny + h, (int) b.x, (int) b.y, (int) b.x + b.w, (int) b.y + b.h);
	}

	public boolean intersect(BlocBase b) {
		return MathUtils.BoxIntersect((int) x, (int) y, (int) x + w, (int) y + h, (int) b.x, (int) b.y, (int) b.x + b.w, (int) b.y + b.h);
	}

	public void adjustXY() {
		// Snaps to the grid with a 0.4 bias rather than plain rounding: with SIZE_X 50 and lvOfsX
		// 0, x 80 gives 1.6 + 0.4 = 2, so 100, while x 79 gives 1.98, so 50.
		x = ((int) ((x - StageGame.lvOfsX) / StageGame.SIZE_X + .4f) * StageGame.SIZE_X) + StageGame.lvOfsX;
		y = ((int) ((y - StageGame.lvOfsY) / StageGame.SIZE_Y + .4f) * StageGame.SIZE_Y) + StageGame.lvOfsY;
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	public void onAction() {
		if (isTouchable() == false)
			return;

		if (TouchScreen.eventDown) {
			// The shared lvHooked flag lets only the first block hit by a press take it; later
			// blocks in the same pass fail this test and clear their selection.
			if ((intersectPoint(TouchScreen.x, TouchScreen.y)) && (StageGame.lvHooked == false)) {
				StageGame.lvHooked = true;
				dragX = TouchScreen.x;
				dragY = TouchScreen.y;
				hasMoved = false;
				selected = true;
				onTouchDown();
				Game.vibrate(25);

				// Two presses within 200 ms count as a double click
				long time = SystemClock.elapsedRealtime();
				if ((time - lastPress) < 200) {
					onDoubleClick();
				}
				lastPress = time;

			} else {
				selected = false;
			}

		} else if (TouchScreen.eventUp && selected) {
			selected = false;

			if ((isMoveable()) && (hasMoved)) {
				Game.vibrate(25);
				onSlideSound();
				// This runs only when the block really slid: it snaps to the grid, counts one
				// move, then looks for a drop target under its new place.
				adjustXY();
				StageGame.movecounter.inc();

				// Check Drop ON
				BlocBase b = checkDrop(this);
				if (b != null)
					onDropOn(b);
			}

			if (!hasMoved)
				onSingleTap();

			onTouchUp();
			hasMoved = false;

		} else if (TouchScreen.eventMoving && selected) {

			if (isMoveable()) {
				// Only HORIZONTAL reads the x offset; every other moving type slides on y. dragX
				// and dragY update at once, so pixels refused by a blocker are dropped, not
				// retried.
				int t = (moveType == MoveType.HORIZONTAL) ? TouchScreen.x - dragX : TouchScreen.y - dragY;
				dragX = TouchScreen.x;
				dragY = TouchScreen.y;

				int s = t < 0 ? -1 : 1;
				t = Math.abs(t);

				if (t > 0) {
					int zx = (int) x;
					int zy = (int) y;
					// Walks one pixel at a time; the first step that leaves the board or overlaps
					// a hurtable block returns from onAction, keeping the last free position.
					for (int i = 0; i < t; i++) {

						if (moveType == MoveType.HORIZONTAL)
							zx += s;
						else
							zy += s;

						if (MathUtils.BoxInBox(zx, zy, zx + w, zy + h, StageGame.lvOfsX, StageGame.lvOfsY, StageGame.lvOfsX + StageGame.lvPixelX, StageGame.lvOfsY
								+ StageGame.lvPixelY) == false)
							return;

						int n = StageGame.leaves.size();
						for (int j = 0; j < n; j++) {
							BlocBase l = StageGame.leaves.get(j);
							if (l == this)
								continue;
							if (l.isHurtable() == false)
								continue;
							if (intersect(l, zx, zy))
								return;
						}

						hasMoved = true;
						x = zx;
						y = zy;
					}
				}
			}
		}
	}

	@Override
	public void onRender() {
	}

	public boolean isMoveable() {
		return (moveType != MoveType.NONE);
	}

	public boolean isBreakable() {
		return breakable;
	}

	public void setBreakable(boolean v) {
		breakable = v;
	}

	public boolean isTouchable() {
		return true;
	}

	public boolean isHurtable() {
		return true;
	}

	public boolean isDroppable() {
		return false;
	}

	public void onTouchDown() {
	}

	public void onTouchUp() {
	}

	public void onDoubleClick() {
	}

	public void onDropOn(BlocBase v) {
	}

	public void onSlideSound() {
		App.sndSlide.play();
	}

	public void onSingleTap() {

		if (!breakable)
			return;

		if (BonusManager.bnBreaker()) {

			setEnabled(false);
			moveTo(-1000, -1000);
			StarBling.createExplosion(StageGame.lvStarBling, TouchScreen.x, TouchScreen.y);

			if (BonusManager.bnBreakCoin()) {
				App.sndCoin.play();
				App.curPack.coins++;
				App.curPack.saveRec();
			} else {
				App.sndClick.play();
			}
		}
	}
}
