/*
 * Plays the first levels through the real activity and checks what finishing, sliding and tapping
 * blocs change. Each test reaches the first level through firstLevel() and moves blocs with Play's
 * drags and the shared Board helpers. It then reads the results from StageGame's static fields and
 * from the pack as saved, which new InfoPack(378) reads back. The bonus and cheese caches are
 * static, so fresh() clears them before every test. The score() and hurt() helpers restate two
 * rules under test, the score formula and box overlap.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Playing a level and the things in a level, finishing and sliding. NATIVE graphics: the
 * legacy canvas fails on bitmaps drawn partly off the buffer (the menus slide their buttons in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayLevelTest {

	@Before
	public void fresh() {
		BonusManager.clear();
		CheeseManager.clear();
	}

	private static Play firstLevel() {
		// With no level done yet, the home menu's Play button leads straight to the first level
		// (stage 6); the 20 frames let the switch and slide-in finish.
		Play p = Play.start().tap(160, 175).frames(20);
		assertEquals(6, StageManager.getStage());
		return p;
	}

	@Test
	public void playALevel() {
		Play p = firstLevel();
		assertSame(Board.level(0, 0), App.getLevel());
		assertNotNull(StageGame.lvFinger);
		Board.toExit(p);
		assertEquals(StageGame.PLAYMODE_FINISH, StageGame.playMode);
		// Solving with toExit takes one move, so this level's record is 1 move.
		assertEquals(1, StageGame.movecounter.getValue());
		InfoLevel next = StageGame.nextLevel;
		// A new InfoPack reads the records back from storage, so these checks see what was saved,
		// not the objects in memory.
		InfoWorld saved = new InfoPack(378).getWorld(0);
		assertTrue(saved.getLevels().get(0).done);
		assertEquals(1, saved.getLevels().get(0).bestMoves);
		assertFalse(saved.getLevels().get(next.index).locked);
		p.tap(240, 365); // Next level
		assertSame(next, App.getLevel());
		assertEquals(StageGame.PLAYMODE_PLAY, StageGame.playMode);
		// The hint finger set on the first level is absent on the next one.
		assertNull(StageGame.lvFinger);
	}

	private static int score(InfoLevel lv) {
		// 100 × (maxTime − time) / (maxTime − leastTime), truncated: with maxTime 60000, leastTime
		// 10000 and a time of 20000 this gives 100 × 40000 / 50000 = 80. The long product keeps
		// 100 × time from overflowing an int.
		return (int) ((float) (100L * (lv.maxTime - StageGame.timecounter.getTime())) / (lv.maxTime - lv.leastTime));
	}

	@Test
	public void finishGivesStarsCoinsAndScoreByTheBoughtBonuses() {
		Play p = firstLevel();
		InfoLevel lv = App.getLevel();
		Board.toExit(p);
		assertEquals(0, StageGame.lvStars);
		assertEquals(0, StageGame.lvCoins);
		assertEquals(score(lv), StageGame.lvScore);

		// Every star and coin, the double, and two score tiers of which only the best applies.
		for (int uid : new int[] { 101, 102, 103, 201, 202, 203, 205, 601, 605 }) {
			// Unlocking costs nothing here: the pack has 0 coins before and exactly the level's 6
			// after.
			BonusManager.getBonus().get(uid).unlock();
		}
		p.tap(80, 365); // Retry
		assertEquals(StageGame.PLAYMODE_PLAY, StageGame.playMode);
		Board.toExit(p);
		assertEquals(3, StageGame.lvStars);
		assertEquals(6, StageGame.lvCoins);
		assertEquals(score(lv) * 2, StageGame.lvScore);
		int best = StageGame.lvScore;
		long bestTime = StageGame.timecounter.getTime();
		assertEquals(6, new InfoPack(378).coins);

		// Slower than leastTime and in two moves: only the exit star, and each coin is earned once.
		p.tap(80, 365);
		// Each frame is 33 ms, so leastTime / 33 + 5 frames puts the clock past leastTime before
		// the first move.
		p.frames((int) (lv.leastTime / 33) + 5);
		// One cell (50 px) first and then the exit makes two moves.
		Board.drag(p, Board.find(BlocMouse.class), 50, 0);
		Board.toExit(p);
		assertEquals(StageGame.PLAYMODE_FINISH, StageGame.playMode);
		assertEquals(1, StageGame.lvStars);
		assertEquals(0, StageGame.lvCoins);
		// lvScore is this run's own score, still doubled, while the saved best stays the faster
		// run's.
		assertEquals(score(lv) * 2, StageGame.lvScore);
		InfoLevel rec = new InfoPack(378).getWorld(0).getLevels().get(lv.index);
		assertEquals(6, App.curPack.coins);
		// Records keep the best of each: one move, the faster time with its score, and every star
		// and coin flag the first bonus run set.
		assertEquals(1, rec.bestMoves);
		assertEquals(bestTime, rec.bestTime);
		assertEquals(best, rec.bestScore);
		assertTrue(rec.done && rec.starExit && rec.starMove && rec.starTime && rec.coinMove && rec.coinTime);

		p.back(); // Back on the finish screen leads to the level list
		// The extra frames let the switch to the level list (stage 4) take place.
		p.frames(3);
		assertEquals(4, StageManager.getStage());
	}

	/** A hurtable bloc (other than b) overlapping the box, or null. */
	private static BlocBase hurt(BlocBase b, int x1, int y1, int x2, int y2) {
		for (BlocBase l : StageGame.leaves) {
			if (l != b && l.isHurtable() && x1 < l.x + l.w && l.x < x2 && y1 < l.y + l.h && l.y < y2) {
				return l;
			}
		}
		return null;
	}

	@Test
	public void slideStopsAtWallsBlocsAndTheEdgeAndSnapsToTheGrid() {
		Play p = firstLevel();
		int[][] dirs = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		int edge = 0, bloc = 0;
		boolean snapped = false;
		levels: for (InfoLevel lv : App.curPack.getWorld(0).getVisibleLevel()) {
			Board.open(p, lv);
			int ox = StageGame.lvOfsX, oy = StageGame.lvOfsY;
			// The loop walks a copy of leaves, so it is unaffected if the drags change the list.
			for (BlocBase b : new ArrayList<>(StageGame.leaves)) {
				if (!b.isMoveable() || b instanceof BlocMouse) {
					continue;
				}
				for (int[] d : dirs) {
					if (snapped && edge > 0 && bloc > 0) {
						break levels;
					}
					int x0 = (int) b.x, y0 = (int) b.y;
					if (!snapped) {
						// Past 60% of a cell it goes on to the next cell, else it goes back.
						Board.drag(p, b, 35 * d[0], 35 * d[1]);
						if (b.x != x0 || b.y != y0) {
							assertEquals(x0 + 50 * d[0], b.x, 0f);
							assertEquals(y0 + 50 * d[1], b.y, 0f);
							int x1 = (int) b.x, y1 = (int) b.y;
							Board.drag(p, b, -20 * d[0], -20 * d[1]);
							assertEquals(x1, b.x, 0f);
							assertEquals(y1, b.y, 0f);
							snapped = true;
						}
						// The snap drags may have moved the bloc, so its start is read again
						// either way.
						x0 = (int) b.x;
						y0 = (int) b.y;
					}
					int moves = StageGame.movecounter.getValue();
					int cx = (int) b.x + b.w / 2, cy = (int) b.y + b.h / 2;
					// The drag runs from the bloc's centre to the buffer's edge in d's direction
					// (x 0 or 319, y 0 or 479), far enough that only a wall, a bloc or the board's
					// edge can stop it.
					p.drag(cx, cy, d[0] == 0 ? cx : d[0] > 0 ? 319 : 0, d[1] == 0 ? cy : d[1] > 0 ? 479 : 0);
					int x = (int) b.x, y = (int) b.y;
					if (x == x0 && y == y0) {
						continue; // across its axis, or already stopped
					}
					assertEquals(moves + 1, StageGame.movecounter.getValue());
					// On the grid, the offset from the board's origin (lvOfsX, lvOfsY) is a
					// multiple of the 50 px cell.
					assertEquals(0, (x - ox) % 50);
					assertEquals(0, (y - oy) % 50);
					// Nothing crossed on the way, and one more cell on is off the board or taken.
					assertNull(hurt(b, Math.min(x, x0), Math.min(y, y0), Math.max(x, x0) + b.w, Math.max(y, y0) + b.h));
					int nx = x + 50 * d[0], ny = y + 50 * d[1];
					// The next cell is off the board when it leaves the rectangle at (ox, oy) of
					// size lvPixelX by lvPixelY.
					if (nx < ox || ny < oy || nx + b.w > ox + StageGame.lvPixelX || ny + b.h > oy + StageGame.lvPixelY) {
						edge++;
					} else {
						assertNotNull(hurt(b, nx, ny, nx + b.w, ny + b.h));
						bloc++;
					}
				}
			}
		}
		assertTrue(snapped && edge > 0 && bloc > 0);
	}

	@Test
	public void thingsInALevel() throws Exception {
		Play p = firstLevel();
		// A coin: +1 to the pack, saved; on the next try it is hollow and gives nothing.
		BlocBase c = Board.seek(p, b -> b instanceof BlocCoin);
		Board.tap(p, c);
		assertEquals(1, new InfoPack(378).coins);
		// The level starts over, with the coin already taken once.
		p.tap(280, 40).tap(160, 175); // level menu, Reset
		c = Board.find(BlocCoin.class);
		assertTrue(((BlocCoin) c).hollow);
		Board.tap(p, c);
		assertEquals(1, App.curPack.coins);

		// A mystery bloc unlocks its bonus, with a notice.
		BlocBase m = Board.seek(p, b -> b instanceof BlocMystery);
		assertFalse(BonusManager.bn(m.iTag));
		Board.tap(p, m);
		p.frames(2);
		assertTrue(BonusManager.bn(m.iTag));
		assertEquals(BonusManager.getBonus().get(m.iTag).getTitle(), ShadowToast.getTextOfLatestToast());

		// A breakable wall breaks on a tap only with Feature Master I; with Coin Master IV it gives a coin.
		BlocBase w = Board.seek(p, BlocBase::isBreakable);
		int x = (int) w.x + w.w / 2, y = (int) w.y + w.h / 2;
		p.tap(x, y);
		assertTrue(w.enabled);
		BonusManager.getBonus().get(302).unlock();
		BonusManager.getBonus().get(204).unlock();
		p.tap(x, y);
		assertFalse(w.enabled);
		// Once the wall is gone, a 1 px box at the tap point meets no hurtable bloc.
		assertNull(hurt(null, x, y, x + 1, y + 1));
		// 1 coin from the first coin plus 1 from the broken wall.
		assertEquals(2, App.curPack.coins);

		// A double tap on the mouse: a squeak, and sooner or later (by the 21st) words.
		BlocBase mouse = Board.find(BlocMouse.class);
		// Up to 22 double taps, 15 frames apart so each pair counts on its own, stopping as soon
		// as the bubble shows.
		for (int i = 0; i < 22 && !StageGame.bubbleMsg.enabled; i++) {
			Board.tap(p, mouse);
			Board.tap(p, mouse);
			p.frames(15);
		}
		assertTrue(StageGame.bubbleMsg.enabled);
		// The sound pool is a private static of Game, read by reflection so its shadow can say
		// which sounds played.
		Field f = Game.class.getDeclaredField("sSoundPool");
		f.setAccessible(true);
		SoundPool pool = (SoundPool) f.get(null);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sqweek1) || shadowOf(pool).wasResourcePlayed(R.raw.sqweek2));

		// A cheese shows on a new level now and then (on half of them once done) and joins the collection.
		Board.open(p, Board.level(1, 1));
		// Solving levels (1, 1) and (1, 0) first marks them done, so the loop below opens done
		// levels.
		Board.solve(p);
		Board.open(p, Board.level(1, 0));
		Board.solve(p);
		BlocCheese ch = null;
		// Alternates between the two levels, up to 59 openings, until a cheese shows whose point
		// 25 px in from its corner is not covered by a touchable bloc.
		for (int i = 1; ch == null && i < 60; i++) {
			Board.open(p, Board.level(1, i % 2));
			ch = StageGame.lvCheese;
			for (BlocBase b : StageGame.leaves) {
				if (ch != null && b.isTouchable() && b.intersectPoint((int) ch.x + 25, (int) ch.y + 25)) {
					ch = null; // under another bloc: try again
				}
			}
		}
		Board.tap(p, ch);
		// The cache is dropped before counting, as restart() does.
		CheeseManager.clear();
		int n = 0;
		for (int i = 0; i < CheeseManager.getList().size(); i++) {
			n += CheeseManager.getList().valueAt(i).count;
		}
		assertEquals(1, n);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(Game.getResString(R.string.res_cheeses)));
	}
}
