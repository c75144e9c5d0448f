/*
 * Taps each button of the home, play and options menus through Play and checks where it leads. The
 * result is either a stage, by Play.stageName(), or the intent that Robolectric records as
 * started. next consumes one recorded intent, so each tap is checked before the next. The play
 * menu test reads the private static btn4 by reflection to see its icon follow CheeseManager's
 * new-cheese state, and takes the cheese away again afterwards.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GamePak;
import com.jalreto.game.engine.StageManager;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The home menu, the play menu and the options menu. (NATIVE
 * graphics: in LEGACY mode Robolectric fails on the menus' bitmaps drawn partly off the buffer.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {

	/** A tap that changes stage, then the frames of the slides out and in. */
	private static void go(Play p, int x, int y) {
		p.tap(x, y).frames(25);
	}

	private static Intent next(Play p) {
		// Removes the intent from Robolectric's record, so a second call with no new start gives
		// null.
		return shadowOf(p.activity).getNextStartedActivity();
	}

	private static InfoLevel firstLevel() {
		return App.curPack.getWorld(0).getLevels().get(0);
	}

	@Test
	public void homeMenu() {
		Play p = Play.start();
		p.tap(160, 235);
		assertEquals("market://details?id=com.jalreto.game.carvalet", next(p).getDataString());
		p.tap(160, 295);
		assertEquals(MMUSIAMoreGamesActivity.class.getName(), next(p).getComponent().getClassName());
		// The four icons along y 378 are 68 apart: x 58, 126, 194 and 262.
		p.tap(58, 378);
		assertEquals(MMUSIAMoreGamesActivity.class.getName(), next(p).getComponent().getClassName());
		p.tap(126, 378);
		assertTrue(next(p).getDataString().contains("facebook.com"));
		p.tap(194, 378);
		// Share wraps its send intent in a chooser; the text inside must hold the link from the
		// game's parameters.
		Intent send = next(p).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Game.getParameters().GOO_GL_LINK));
		assertNull("one intent per click", next(p));

		go(p, 262, 378);
		assertEquals("settings", Play.stageName());
		p.back().frames(25);

		// Play: the first level until it is done, then the play menu.
		go(p, 160, 175);
		assertEquals("level", Play.stageName());
		assertEquals(firstLevel(), App.getLevel());
		Game.setStage(1);
		p.frames(25);
		firstLevel().done = true;
		go(p, 160, 175);
		assertEquals("play menu", Play.stageName());
		p.back().frames(25);
		assertEquals("home menu", Play.stageName());
		p.back();
		// Back from the home menu finishes the activity.
		assertTrue("Back quits", p.activity.isFinishing());
	}

	@Test
	public void playMenu() throws Exception {
		Play p = Play.start();
		firstLevel().done = true;
		CheeseManager.clear();
		Cheese c = CheeseManager.getList().valueAt(0);
		c.count = 1;
		// updateStats recomputes the new-cheese state that the play menu reads.
		CheeseManager.updateStats();
		go(p, 160, 175);
		assertEquals("play menu", Play.stageName());
		// btn4 is private and static in StageMenuPlay, so reflection reads it with no instance.
		Field f = StageMenuPlay.class.getDeclaredField("btn4");
		f.setAccessible(true);
		assertNotNull("the cheeses icon while a new cheese waits", ((Button) f.get(null)).getIcon());
		// Taking the cheese away means the icon must be gone after the menu is shown again below.
		c.count = 0;
		CheeseManager.updateStats();

		String[] dest = { "world list", "bonus store", "mouse selector", "cheeses" };
		for (int i = 0; i < 4; i++) {
			// The buttons are 60 apart from y 175.
			go(p, 160, 175 + 60 * i);
			assertEquals(dest[i], Play.stageName());
			p.back().frames(25);
			assertEquals("play menu", Play.stageName());
		}
		assertNull("no new cheese, no icon", ((Button) f.get(null)).getIcon());
		p.back().frames(25);
		assertEquals("home menu", Play.stageName());
	}

	@Test
	public void optionsMenu() {
		Play p = Play.start();
		// Options menu items by index: 0 Other games, 1 Quit, 2 About, as the assertions below
		// show.
		p.menu(0);
		assertEquals(MMUSIAMoreGamesActivity.class.getName(), next(p).getComponent().getClassName());

		AlertDialog start = ShadowAlertDialog.getLatestAlertDialog();
		p.menu(2);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame("About shows the change log again", start, about);
		assertTrue(about.isShowing());
		assertEquals(GamePak.getText(375), shadowOf(about).getMessage().toString());
		about.dismiss();

		go(p, 160, 175);
		assertEquals("level", Play.stageName());
		// From a level, Quit returns to the home menu instead of finishing the activity.
		p.menu(1).frames(25);
		assertEquals("home menu", Play.stageName());
		assertFalse(p.activity.isFinishing());
		p.menu(1);
		assertTrue("Quit from the home menu leaves the game", p.activity.isFinishing());
	}
}
