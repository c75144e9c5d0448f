/*
 * Checks the cheese collection screen. Each test seeds CheeseManager's list with owned and seen
 * cheeses and saves it, opens the screen from the play menu, then taps rows and reads
 * App.curPack.coins. The @Before clear resets bonuses and cheeses, so every test starts with no
 * coins and no cheeses. Persistence is checked by building a fresh InfoPack and by reloading
 * CheeseManager after clear.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalreto.game.engine.StageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The cheese collection: a new cheese tapped is seen and pays 1, 10 or 100 coins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheesesTest {

	@Before
	public void fresh() {
		BonusManager.clear();
		CheeseManager.clear();
	}

	/** Gives the cheeses at positions from..to-1 of the collection, seen or new, and saves. */
	private static void own(int from, int to, boolean seen) {
		for (int i = from; i < to; i++) {
			// Positions index the list in its stored order, not by cheese id; keyAt gives the id
			// when a test needs it.
			Cheese c = CheeseManager.getList().valueAt(i);
			c.count = 1;
			c.clicked = seen;
		}
		CheeseManager.saveList();
	}

	/** Play menu, then Cheeses. */
	private static Play cheeses() {
		Play p = StoreTest.playMenu(0).tap(160, 355).frames(20);
		assertEquals(12, StageManager.getStage());
		return p;
	}

	/** Taps the row at position i (rows 50 high from y 50). */
	private static int tapRow(Play p, int i) {
		// Taps row i's centre: 50 for the top of the list plus 25, so row 0 is tapped at y 75 and
		// row 2 at y 175.
		p.tap(160, 75 + 50 * i);
		return App.curPack.coins;
	}

	@Test
	public void cheeseCollection() {
		own(0, 1, false);
		int id = CheeseManager.getList().keyAt(0);
		Play p = cheeses();
		assertEquals(1, tapRow(p, 0));
		assertTrue(CheeseManager.get(id).clicked);
		// Seen now: no second reward; a locked cheese gives nothing.
		assertEquals(1, tapRow(p, 0));
		assertEquals(1, tapRow(p, 1));
		assertFalse(CheeseManager.get(CheeseManager.getList().keyAt(1)).clicked);
		// Kept: the coins and the seen mark read back from their records.
		assertEquals(1, new InfoPack(378).coins);
		CheeseManager.clear();
		assertTrue(CheeseManager.get(id).clicked);
		assertFalse(CheeseManager.hasNew());
	}

	@Test
	public void tenthAndLastCheeseGiveMore() {
		int n = CheeseManager.getList().size();
		// Three new cheeses and nine seen make twelve owned. Tapping new row 0 brings the number
		// seen to ten, which pays 10 coins.
		own(0, 3, false);
		own(3, 12, true);
		Play p = cheeses();
		assertEquals(10, tapRow(p, 0));
		// A plain new cheese pays 1, so the coins go from 10 to 11.
		assertEquals(11, tapRow(p, 1));
		// Every other cheese is now owned and seen, so row 2 is the last one still new.
		own(12, n, true);
		// The last cheese pays 100, so the coins go from 11 to 111 and the collection counts as
		// completed.
		assertEquals(111, tapRow(p, 2));
		assertTrue(CheeseManager.getCompleted());
	}
}
