/*
 * Drives the rate question two ways: through the running game via Play, and through
 * AskForRateManager.showAsk4Rate called directly. Each dialog is read as the one Robolectric built
 * last. Finishing a level by its solution replay must raise the rate dialog, and that dialog's
 * positive button must open the store page. The count and answer rules are checked by dialog
 * identity before and after calls: an unchanged latest dialog means no question was asked.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalreto.game.engine.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Ask to rate and the rule of AskForRateManager. (NATIVE graphics: in LEGACY mode
 * Robolectric fails on the menus' bitmaps drawn partly off the buffer.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskForRateTest {

	/**
	 * Robolectric keeps the last AlertDialog built, so comparing it by identity tells whether a
	 * new question appeared.
	 */
	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The two frames after the click let the game loop act on the answer before the next assertion
	 * reads state.
	 */
	private static void press(Play p, AlertDialog d, int button) {
		d.getButton(button).performClick();
		p.frames(2);
	}

	@Test
	public void askToRate() {
		Play p = Play.start();
		// World 2's last visible level, open, as the level list starts it.
		InfoWorld w = App.curPack.getWorld(1);
		// The world and the level are unlocked by hand, so the level opens whatever progress is
		// saved.
		w.locked = false;
		InfoLevel last = w.getVisibleLevel().get(w.getVisibleLevel().size() - 1);
		last.locked = false;
		App.setWorld(w);
		Board.open(p, last);
		p.frames(30);

		// Menu, Get the solution, yes: the replay takes the mouse to the exit; a nudge drops it there.
		p.tap(280, 40).frames(5).tap(160, 235).frames(5);
		press(p, latest(), DialogInterface.BUTTON_POSITIVE);
		// 150 frames give the replay time to end. The mouse then sits on the exit, but the level
		// is not done until the nudge below.
		p.frames(150);
		Board.drag(p, Board.find(BlocMouse.class), -10, 0);
		p.frames(5);
		assertTrue(last.done);

		AlertDialog rate = latest();
		assertEquals(Game.getResString(R.string.res_ratemsg), shadowOf(rate).getMessage().toString());
		press(p, rate, DialogInterface.BUTTON_POSITIVE);
		// The positive answer must start a view intent for the store page of this app's own
		// package.
		assertEquals("market://details?id=" + p.activity.getPackageName(),
				shadowOf(p.activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void asksEveryTenthLevelAndAfterALastUntilRateOrNever() {
		Play p = Play.start();
		AlertDialog d = latest();
		// The loop runs nine times (i from 1 to 9), so the call after it is the tenth and the
		// first that asks.
		for (int i = 1; i < 10; i++) {
			AskForRateManager.showAsk4Rate(p.activity, false);
		}
		p.frames(1);
		assertSame("nine levels: no question", d, latest());
		AskForRateManager.showAsk4Rate(p.activity, false);
		p.frames(1);
		assertNotSame("the tenth asks", d, d = latest());
		press(p, d, DialogInterface.BUTTON_NEUTRAL);

		// true marks a world's last level: after Later (neutral), that alone asks again without
		// waiting for ten more.
		AskForRateManager.showAsk4Rate(p.activity, true);
		p.frames(1);
		assertNotSame("Later: a world's last level asks again", d, d = latest());
		press(p, d, DialogInterface.BUTTON_NEGATIVE);
		for (int i = 0; i < 10; i++) {
			AskForRateManager.showAsk4Rate(p.activity, true);
		}
		p.frames(1);
		assertSame("never again after Never", d, latest());

		// Clearing the rate_done preference undoes Never, so the Rate path can be checked in the
		// same run.
		Game.setPrefInt("rate_done", 0);
		AskForRateManager.showAsk4Rate(p.activity, true);
		p.frames(1);
		press(p, d = latest(), DialogInterface.BUTTON_POSITIVE);
		AskForRateManager.showAsk4Rate(p.activity, true);
		p.frames(1);
		assertSame("never again after Rate", d, latest());
	}
}
