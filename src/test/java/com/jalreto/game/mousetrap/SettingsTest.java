/*
 * Walks the settings and credits screens by tapping buffer coordinates, and checks both the
 * engine's saved preferences and what the screens show. The layout, label text and credits state
 * are private, so field() reads them by reflection. settings() enters from the home menu, and the
 * other helpers check the three switches and drive the language dialog. The same settings are
 * checked again after restart() to show they were saved.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.StageManager;
import com.jalreto.game.mousetrap.layouts.frmSettings;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings and the credits. NATIVE graphics: the legacy shadow throws when the home
 * menu draws its buttons right of the buffer as they slide in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	/** From the home menu's settings icon, once it has slid out. */
	private static Play settings(Play p) {
		// The 15 frames after the tap let the switch to the settings (stage 9) finish.
		p.tap(262, 378).frames(15);
		assertEquals(9, StageManager.getStage());
		return p;
	}

	private static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static frmSettings layout() throws Exception {
		// _layout is a static field, so it is read with a null object.
		return (frmSettings) field(StageSettings.class, null, "_layout");
	}

	private static String text(Label l) throws Exception {
		return (String) field(Label.class, l, "text");
	}

	/** The switches' icons: 359 on, 358 off. */
	private static void switches(boolean on) throws Exception {
		frmSettings f = layout();
		// The three settings read from Game must all match, and each switch's icon must be the
		// very bitmap Game caches for that state.
		for (boolean v : new boolean[] { Game.getSoundEnable(), Game.getVibrateEnable(), Game.getAntiAliasEnabled() })
			assertEquals(on, v);
		for (Button b : new Button[] { f.chkSound, f.chkVibrate, f.chkAlias })
			assertSame(Game.getBitmap(on ? 359 : 358), b.getIcon());
	}

	private static void chooseLanguage(Play p, int item) {
		// (160, 392) opens the language dialog; its items are checked before one is clicked.
		p.tap(160, 392);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "Default", "Français" }, shadowOf(d).getItems());
		shadowOf(d).clickOnItem(item);
		p.frames(2);
	}

	@Test
	public void settings() throws Exception {
		Play p = settings(Play.start());
		assertEquals("Version 1.0", text(layout().lblVersion));
		switches(true);
		// These three taps turn all three switches off; the one at y 116 is sound, as the check
		// after restart shows.
		p.tap(272, 116).tap(272, 168).tap(272, 228);
		switches(false);
		// (160, 288) opens the credits (stage 10), and back returns to the settings.
		p.tap(160, 288).frames(2);
		assertEquals(10, StageManager.getStage());
		p.back();
		assertEquals(9, StageManager.getStage());

		chooseLanguage(p, 1);
		assertEquals("fr", Game.getPrefString("lang", null));
		assertEquals("Son", text(layout().soundLabel));
		// (160, 340) opens the backup dialog, whose title is now in French.
		p.tap(160, 340);
		assertEquals("Sauvegarde", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Switches and language stick across a restart.
		p = settings(p.restart());
		switches(false);
		assertEquals("Son", text(layout().soundLabel));
		p.tap(272, 116);
		assertTrue(Game.getSoundEnable());
		assertSame(Game.getBitmap(359), layout().chkSound.getIcon());
		chooseLanguage(p, 0);
		// Choosing Default removes the lang preference rather than storing a code.
		assertNull(Game.getPrefString("lang", null));
		assertEquals("Sound", text(layout().soundLabel));
		p.back();
		// Back from the settings leads to the home menu (stage 1).
		assertEquals(1, StageManager.getStage());
	}

	@Test
	public void credits() throws Exception {
		Play p = settings(Play.start());
		p.tap(160, 288).frames(2);
		assertEquals(10, StageManager.getStage());
		// The credits run at GameRate.faster and set the rate back to normal on leaving.
		assertSame(GameRate.faster, Game.getRate());
		// Pak 376: "English text_en" (unknown code: flag 313), then "Traduction française_fr" (160).
		int en = Game.getBitmap(313).getPixel(12, 8), fr = Game.getBitmap(160).getPixel(12, 8);
		assertFalse(en == fr);
		// The flags are drawn at (20, 70) and (20, 90), so pixel (12, 8) of each lands at these
		// two points, 20 px apart.
		assertEquals(en, Play.buffer().getPixel(32, 78));
		assertEquals(fr, Play.buffer().getPixel(32, 98));
		// The list fits on the screen: a drag leaves it in place.
		p.drag(160, 400, 160, 200);
		assertEquals(en, Play.buffer().getPixel(32, 78));
		// A list 100 px longer than the screen: dragging up scrolls it, within its length.
		Field size = StageCredits.class.getDeclaredField("size");
		size.setAccessible(true);
		size.setInt(null, 100);
		// A 20 px drag up moves the list 20 px, bringing the second line from y 98 to y 78.
		p.drag(160, 400, 160, 380);
		assertEquals(fr, Play.buffer().getPixel(32, 78));
		// A 300 px drag asks for more than the 100 px of extra length, so the offset stops at 100.
		p.drag(160, 400, 160, 100);
		assertEquals(100, field(StageCredits.class, null, "offset"));
		// Dragging 300 px back down takes the offset back to 0, and the first line shows again.
		p.drag(160, 100, 160, 400);
		assertEquals(en, Play.buffer().getPixel(32, 78));
		p.back();
		assertEquals(9, StageManager.getStage());
		assertSame(GameRate.normal, Game.getRate());
	}
}
