/*
 * Walks the world and level lists through Play, using tap coordinates derived from the row sizes
 * above. After each tap it checks Play.stageName() and the world or level App holds. Lock flags
 * are set on App.curPack's objects in memory before the lists are built, so each test chooses what
 * is open. toWorldList must start from the home menu, since it taps Play and then the play menu's
 * first button.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalreto.game.engine.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The world list and the level list; locked rows and the rows the lists open at. Rows: the
 * lists start at y 60; world rows are 60 high, level rows 80 (60 when locked). (NATIVE graphics:
 * in LEGACY mode Robolectric fails on the menus' bitmaps drawn partly off the buffer.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsTest {

	private static void go(Play p, int x, int y) {
		// 25 frames cover the slide out and in after a stage change.
		p.tap(x, y).frames(25);
	}

	private static InfoWorld world(int i) {
		return App.curPack.getWorld(i);
	}

	/** Home -> play menu -> world list; the first level is marked done so Play opens the menu. */
	private static Play toWorldList(Play p) {
		// Without a done level, Play would open the first level instead of the play menu.
		world(0).getLevels().get(0).done = true;
		go(p, 160, 175);
		go(p, 160, 175);
		assertEquals("world list", Play.stageName());
		return p;
	}

	@Test
	public void worldList() {
		Play p = Play.start();
		for (InfoWorld w : App.curPack.getWorlds()) {
			w.locked = false;
		}
		toWorldList(p);
		// A fling up: the row then under the top of the list is a later world, and leads to its levels.
		p.drag(160, 420, 160, 120).frames(60);
		go(p, 160, 90);
		assertEquals("level list", Play.stageName());
		// index is zero-based, so the row leads to the sixth world or a later one.
		assertTrue(App.getWorld().index >= 5);
		p.back().frames(25);
		assertEquals("world list", Play.stageName());
		p.back().frames(25);
		assertEquals("play menu", Play.stageName());
	}

	@Test
	public void levelList() {
		Play p = Play.start();
		InfoLevel second = world(0).getLevels().get(1);
		second.locked = false;
		toWorldList(p);
		go(p, 160, 90);
		assertEquals("level list", Play.stageName());
		assertSame(world(0), App.getWorld());
		// y 180 falls in the second level row (140 to 220), as rows are 80 high from y 60.
		go(p, 160, 180);
		assertEquals("level", Play.stageName());
		assertSame(second, App.getLevel());

		// World 15 holds 5 rows (320 px), less than the list's 380: its first row still starts at the top.
		App.setWorld(world(14));
		Game.setStage(4);
		p.frames(25);
		// y 100 lies in the first row, 60 to 140.
		go(p, 160, 100);
		assertSame(world(14).getVisibleLevel().get(0), App.getLevel());
	}

	@Test
	public void lockedRowsShowTheDialogOpenOnesLeadOn() {
		Play p = toWorldList(Play.start());
		// y 150 is in the second world row (120 to 180), locked here, so a dialog appears instead
		// of the level list.
		go(p, 160, 150);
		assertEquals("locked world 2", "world list", Play.stageName());
		go(p, 160, 90);
		assertEquals("the dialog takes the input", "world list", Play.stageName());
		p.back().frames(5);
		assertEquals("Back closes the dialog only", "world list", Play.stageName());
		go(p, 160, 90);
		assertEquals("level list", Play.stageName());

		// The first level row is open (60 to 140); the second is locked and only 60 high, so it
		// covers 140 to 200.
		go(p, 160, 170);
		assertEquals("locked level 2", "level list", Play.stageName());
		go(p, 160, 100);
		assertEquals("the dialog takes the input", "level list", Play.stageName());
		// Taps the dialog's OK button.
		go(p, 160, 285);
		go(p, 160, 100);
		assertEquals("OK closed it; level 1 starts", "level", Play.stageName());
	}

	@Test
	public void listsOpenAtTheLastWorldAndLevel() {
		Play p = Play.start();
		world(1).locked = false;
		InfoLevel second = world(1).getLevels().get(1);
		second.locked = false;
		toWorldList(p);
		// World 2 is open in this test, so its row leads on; its second level is at y 180.
		go(p, 160, 150);
		go(p, 160, 180);
		assertSame(second, App.getLevel());

		// Back through the menus: each list opens with its last row at the top.
		Game.setStage(1);
		p.frames(25);
		toWorldList(p);
		// The top row is now world 2, the last one opened, rather than world 1.
		go(p, 160, 90);
		assertSame(world(1), App.getWorld());
		go(p, 160, 100);
		assertEquals("level", Play.stageName());
		assertSame(second, App.getLevel());
	}
}
