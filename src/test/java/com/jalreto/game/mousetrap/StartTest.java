/*
 * Starts the game from the splash and checks that the home menu is drawn. If the steps property is
 * set, it then replays each named step through Play. Each step is a command word, usually followed
 * by one argument token that nums() parses. After each step a line reports the stage number and
 * name, any dialog showing and the last toast.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start; also the README's start command: with -Dsteps="..." it replays the steps and
 * prints the stage, an open dialog and the last toast after each (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void splashLeadsToTheHomeMenu() throws Exception {
		Play p = Play.start();
		assertTrue(p.activity instanceof GameActivity);
		assertEquals(1, StageManager.getStage());
		// The home menu draws: its Play button (bitmap 356) stands at (30, 150) once slid in.
		p.png("/tmp/home.png");
		// Pixel (15, 10) of the button bitmap lands at (45, 160) in the buffer when the button
		// stands at (30, 150).
		assertEquals(Game.getBitmap(356).getPixel(15, 10), Play.buffer().getPixel(45, 160));

		String steps = System.getProperty("steps");
		if (steps == null || steps.isEmpty()) {
			return;
		}
		String[] w = steps.trim().split("\\s+");
		for (int i = 0; i < w.length; i++) {
			String cmd = w[i];
			// Every command but back takes the next token as its argument; nums() gives null for a
			// token that is not numbers, such as png's file name.
			int[] a = cmd.equals("back") ? null : nums(i + 1 < w.length ? w[i + 1] : "");
			switch (cmd) {
			case "wait": p.frames(a[0]); i++; break;
			case "tap": p.tap(a[0], a[1]); i++; break;
			case "drag": p.drag(a[0], a[1], a[2], a[3]); i++; break;
			case "menu": p.menu(a[0]); i++; break;
			case "back": p.back(); break;
			// Android's dialog button constants are negative (BUTTON_POSITIVE is -1,
			// BUTTON_NEGATIVE -2, BUTTON_NEUTRAL -3), so "button 3" clicks the neutral one.
			case "button": ShadowAlertDialog.getLatestAlertDialog().getButton(-a[0]).performClick(); p.frames(2); i++; break;
			case "item": shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(a[0]); p.frames(2); i++; break;
			case "png": p.png(w[++i]); break;
			default: throw new IllegalArgumentException(cmd);
			}
			int n = StageManager.getStage();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Once an argument has been consumed, w[i] is that argument, so the line shows it.
			System.out.println(cmd + (a != null || cmd.equals("png") ? " " + w[i] : "") + " -> stage " + n + " "
					+ Play.stageName() + (d != null && d.isShowing() ? ", dialog: " + shadowOf(d).getTitle() + " "
					+ shadowOf(d).getMessage() : "").replace('\n', ' ') + (ShadowToast.getTextOfLatestToast() != null ? ", last toast: "
					+ ShadowToast.getTextOfLatestToast() : ""));
		}
	}

	private static int[] nums(String s) {
		// Only digits, commas and minus signs are taken: "30" gives {30} and "160,175" gives {160,
		// 175}.
		if (!s.matches("[-0-9,]+")) {
			return null;
		}
		String[] p = s.split(",");
		int[] r = new int[p.length];
		for (int i = 0; i < p.length; i++) {
			r[i] = Integer.parseInt(p[i]);
		}
		return r;
	}
}
