/*
 * Tests the engine's stage manager and input routing with two Recorder stages added under ids 7
 * and 13, whose calls are logged into one StringBuilder. Each step switches the stage or sends
 * input through Play, advances frames and compares the log. take() hands back the log and empties
 * it, so each check sees only the calls since the last one.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.StageManager;
import com.jalreto.game.engine.TouchScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The engine rules the menus rest on: stage switching and the life cycle, touches in buffer
 * coordinates, the back key. (NATIVE graphics: in LEGACY mode Robolectric fails on the menus'
 * bitmaps drawn partly off the buffer.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageRulesTest {

	/** Writes its life cycle calls and its input to a shared log. */
	static final class Recorder extends GameStage {
		/**
		 * Both recorders share this log, so their calls appear in one order.
		 */
		final StringBuilder log;
		/**
		 * Prefixed to each life cycle entry to tell the two stages apart.
		 */
		final int n;

		Recorder(int n, StringBuilder log) {
			this.n = n;
			this.log = log;
		}

		@Override public void onInitialize() { log.append(n).append("init "); }
		@Override public void onTerminate() { log.append(n).append("term "); }
		@Override public void onEnter() { log.append(n).append("enter "); }
		@Override public void onLeave() { log.append(n).append("leave "); }
		@Override public void onBackButton() { log.append("back "); }
		@Override public void onRender() { }

		@Override
		public void onAction() {
			// Each tap logs one down and one up, so each flag is seen in a single frame.
			if (TouchScreen.eventDown) log.append("down" + TouchScreen.x + "," + TouchScreen.y + " ");
			if (TouchScreen.eventUp) log.append("up" + TouchScreen.x + "," + TouchScreen.y + " ");
			if (Keyboard.isKeyBack()) log.append("key ");
		}
	}

	private static String take(StringBuilder log) {
		String s = log.toString().trim();
		log.setLength(0);
		return s;
	}

	@Test
	public void switchingAndLifeCycleOrder() {
		Play p = Play.start();
		StringBuilder log = new StringBuilder();
		StageManager.add(7, new Recorder(7, log));
		StageManager.add(13, new Recorder(13, log));

		Game.setStage(7);
		// setStage only records the request; the current stage stays 1 until the next frame.
		assertEquals("the switch waits for the next frame", 1, StageManager.getStage());
		assertEquals("", take(log));
		p.frames(1);
		assertEquals(7, StageManager.getStage());
		assertEquals("7init 7enter", take(log));

		Game.setStage(13);
		p.frames(1);
		assertEquals("7leave 13init 13enter", take(log));
		Game.setStage(7);
		p.frames(1);
		// Entering 7 again runs onEnter only, since its onInitialize has already run.
		assertEquals("initialised once", "13leave 7enter", take(log));

		// A language change terminates every initialised stage and enters the current one anew.
		GameActivity.setLanguages(256);
		// setLanguages acts at once, without a frame: the current stage leaves, every initialised
		// stage terminates, and then the current stage initialises and enters again.
		assertEquals("7leave 7term 13term 7init 7enter", take(log));
		assertEquals(7, StageManager.getStage());
	}

	@Test
	public void touchAndBackReachTheStage() {
		Play p = Play.start();
		StringBuilder log = new StringBuilder();
		StageManager.add(7, new Recorder(7, log));
		Game.setStage(7);
		p.frames(2);
		// Drops the init and enter entries, so only input is compared.
		take(log);

		// The view is smaller than the buffer: points come back in buffer pixels, corners too.
		p.tap(0, 0).tap(319, 479).tap(123, 301);
		// Each tap's down and up come back as the buffer point Play scaled to view pixels, both
		// corners included.
		assertEquals("down0,0 up0,0 down319,479 up319,479 down123,301 up123,301", take(log));

		// The back key: pressed for one frame, and onBackButton once on its release.
		p.back();
		assertEquals("key back", take(log));
	}
}
