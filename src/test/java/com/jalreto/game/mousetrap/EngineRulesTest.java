/*
 * Covers the change log dialog at start and, in isolation, the engine's plain helpers. The change
 * log test restarts Play and compares the latest dialog by identity. The same dialog after a
 * restart means the log was not shown; a new one after changelog_version is changed means it was.
 * The Button test feeds one frame at a time through the shared TouchScreen statics and reads
 * onClick, so the order of calls is the press history. The remaining tests check GameArray's pool,
 * TextUtils formatting, and MathUtils interpolation ends and box tests with worked values.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameArray;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.GamePak;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.TextUtils;
import com.jalreto.game.engine.TouchScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The change log and the rules of the engine's widgets and helpers. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

	/** NATIVE graphics for Play (see SettingsTest). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void changeLogShowsOncePerVersion() {
		Play p = Play.start();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(GamePak.getText(375), shadowOf(first).getMessage().toString());
		p = p.restart();
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
		p.menu(2);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, about);
		assertEquals(GamePak.getText(375), shadowOf(about).getMessage().toString());
		// Storing another version makes the next start treat the log as unseen.
		Game.setPrefString("changelog_version", "0.9");
		p.restart();
		assertNotSame(about, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** One frame of b with the touch event type (0 down, 1 move, 2 up, else none) at (x, y); its onClick. */
	private static boolean frame(Button b, int type, int x, int y) {
		// TouchScreen is static state read by every widget. Each call overwrites all of its
		// fields, so no flag from the previous frame lingers.
		TouchScreen.x = x;
		TouchScreen.y = y;
		TouchScreen.eventDown = type == 0;
		TouchScreen.eventMoving = type == 1;
		TouchScreen.eventUp = type == 2;
		b.onAction();
		return b.onClick;
	}

	@Test
	public void buttonClickNeedsPressAndReleaseInside() {
		// The box starts at (10, 10) and is 40 wide and 20 high, so inside means x 10 to 49 and y
		// 10 to 29.
		Button b = new Button(10, 10, 40, 20, false, "b", null, null, null, null);
		assertFalse(frame(b, 0, 20, 20));
		// The click appears only on the release frame.
		assertTrue(frame(b, 2, 20, 20));
		// The click is gone again on the next frame, which has no event.
		assertFalse(frame(b, 3, 20, 20));
		// Pressed outside, released inside.
		frame(b, 0, 5, 5);
		assertFalse(frame(b, 2, 20, 20));
		// Pressed inside, released outside (the box ends before x 50).
		frame(b, 0, 20, 20);
		assertFalse(frame(b, 2, 50, 20));
		// Slid out and back in before the release.
		frame(b, 0, 20, 20);
		frame(b, 1, 60, 60);
		// (49, 29) is the last pixel inside; sliding out in between does not cancel the press.
		assertTrue(frame(b, 2, 49, 29));
		// A disabled or hidden button does not click.
		b.enabled = false;
		frame(b, 0, 20, 20);
		assertFalse(frame(b, 2, 20, 20));
		b.enabled = true;
		b.visible = false;
		frame(b, 0, 20, 20);
		assertFalse(frame(b, 2, 20, 20));
		// Leaves every TouchScreen event flag false for whatever runs next.
		frame(b, 3, 0, 0);
	}

	@Test
	public void gameArrayAllocateIsNullWhenFull() {
		// A pool of two: allocate hands out a free object, enabled and visible, or null when both
		// are in use.
		GameArray<GameObject> a = new GameArray<GameObject>(2) {
			@Override
			public GameObject[] createArray(int size) {
				return new GameObject[size];
			}

			@Override
			public GameObject createObject() {
				return new GameObject();
			}
		};
		GameObject o1 = a.allocate(), o2 = a.allocate();
		assertNotNull(o2);
		assertNotSame(o1, o2);
		assertTrue(o1.enabled && o1.visible);
		assertNull(a.allocate());
		// Hiding an object frees its slot, and allocate hands back the same instance.
		o1.hide();
		assertSame(o1, a.allocate());
		// clear frees every slot at once.
		a.clear();
		assertNotNull(a.allocate());
	}

	@Test
	public void textUtilsFormats() {
		// The argument is in milliseconds. 999 is under a second and rounds down, 65000 is 1
		// minute 5 seconds, and minutes grow past two digits: 6000000 gives 100.
		assertEquals("00:00", TextUtils.formatmmss(999));
		assertEquals("00:59", TextUtils.formatmmss(59999));
		assertEquals("01:05", TextUtils.formatmmss(65000));
		assertEquals("100:00", TextUtils.formatmmss(6000000));
		String[] roman = { "I", "IV", "IX", "XIV", "XL", "XC", "CD", "MCMXCIV" };
		int[] n = { 1, 4, 9, 14, 40, 90, 400, 1994 };
		for (int i = 0; i < n.length; i++)
			assertEquals(roman[i], TextUtils.toRoman(n[i], false));
		// The true flag gives lower case: 55 is L plus V.
		assertEquals("lv", TextUtils.toRoman(55, true));
	}

	@Test
	public void mathUtilsLerpEndsAndBoxes() {
		// The arguments are start, end and time from 0 to 1; every curve must hit both ends
		// exactly.
		assertEquals(2f, MathUtils.lerpLinear(2, 10, 0), 1e-4);
		assertEquals(10f, MathUtils.lerpLinear(2, 10, 1), 1e-4);
		assertEquals(2f, MathUtils.lerpAccelerate(2, 10, 0), 1e-4);
		assertEquals(10f, MathUtils.lerpAccelerate(2, 10, 1), 1e-4);
		assertEquals(2f, MathUtils.lerpDecelerate(2, 10, 0), 1e-4);
		assertEquals(10f, MathUtils.lerpDecelerate(2, 10, 1), 1e-4);
		// Accelerate lags behind the line at half time, decelerate leads it.
		assertEquals(4f, MathUtils.lerpAccelerate(2, 10, 0.5f), 1e-4);
		assertEquals(8f, MathUtils.lerpDecelerate(2, 10, 0.5f), 1e-4);
		// Back-and-forth reaches the end at half time and returns to the start at time 1.
		assertEquals(2f, MathUtils.lerpBackAndForth(2, 10, 0), 1e-4);
		assertEquals(10f, MathUtils.lerpBackAndForth(2, 10, 0.5f), 1e-4);
		assertEquals(2f, MathUtils.lerpBackAndForth(2, 10, 1), 1e-4);

		// Boxes are given as left, top, right, bottom. Partial overlap counts, and so does
		// containment either way.
		assertTrue(MathUtils.BoxIntersect(0, 0, 10, 10, 5, 5, 15, 15));
		assertTrue(MathUtils.BoxIntersect(0, 0, 10, 10, 2, 2, 4, 4));
		assertTrue(MathUtils.BoxIntersect(2, 2, 4, 4, 0, 0, 10, 10));
		// Boxes whose edges only touch, at x 10 or y 10, do not intersect.
		assertFalse(MathUtils.BoxIntersect(0, 0, 10, 10, 10, 0, 20, 10));
		assertFalse(MathUtils.BoxIntersect(0, 0, 10, 10, 0, 10, 10, 20));
		assertFalse(MathUtils.BoxIntersect(0, 0, 10, 10, 20, 20, 30, 30));
		// The first box must lie inside the second. Equal boxes count; a box sticking out does
		// not, and neither does the larger box tested against the smaller.
		assertTrue(MathUtils.BoxInBox(2, 2, 8, 8, 0, 0, 10, 10));
		assertTrue(MathUtils.BoxInBox(0, 0, 10, 10, 0, 0, 10, 10));
		assertFalse(MathUtils.BoxInBox(5, 5, 15, 8, 0, 0, 10, 10));
		assertFalse(MathUtils.BoxInBox(0, 0, 10, 10, 2, 2, 8, 8));
	}
}
