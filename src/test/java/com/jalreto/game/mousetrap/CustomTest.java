/*
 * Exercises the mouse selector reached from the play menu. A slider drag changes one of two
 * colours, and Save stores it in preferences and writes recoloured pictures to files. Play then
 * draws the mouse from those pictures. Pixels are compared by their red channel only, against the
 * packaged picture, to show that the file differs. @Before restores the defaults so files and
 * preferences left by another test cannot leak in.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;

import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The mouse selector: colours saved, pictures baked and used in play, defaults restored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomTest {

	@Before
	public void fresh() {
		BonusManager.clear();
		CustomMouse.restore();
	}

	/** Play menu, then Mouse selector. */
	private static Play selector() {
		Play p = StoreTest.playMenu(0).tap(160, 295).frames(20);
		assertEquals(11, StageManager.getStage());
		return p;
	}

	private static Bitmap baked(String file) throws Exception {
		// Reads the picture back from the game's file storage; try-with-resources closes the
		// stream even when decoding throws.
		try (FileInputStream in = new FileInputStream(Game.getFile(file))) {
			return BitmapFactory.decodeStream(in);
		}
	}

	private static int red(int c) {
		// Takes the red byte of an ARGB colour int.
		return (c >> 16) & 0xFF;
	}

	@Test
	public void mouseSelector() throws Exception {
		// Colour 1 (tail, ears, eyes, nose) loses its red; Save.
		Play p = selector().drag(200, 170, 85, 170).tap(160, 385).frames(20);
		assertEquals(2, StageManager.getStage());
		assertEquals(0xFF00ACAC, Game.getPrefInt("color1", 0));
		Bitmap ear = baked("mouse2.png");
		assertEquals(0, red(ear.getPixel(72, 8)));
		// The packaged bitmap keeps its red at the same pixel, so the saved file is a separate
		// picture.
		assertNotEquals(0, red(Game.getBitmap(76).getPixel(72, 8)));

		// Select level, world 0, its first level: the mouse in play wears the new ear.
		p.tap(160, 175).frames(20).tap(160, 90).frames(20).tap(160, 100).frames(20);
		assertEquals(6, StageManager.getStage());
		BlocBase m = null;
		// Keeps the last BlocMouse found in leaves.
		for (BlocBase b : StageGame.leaves) {
			m = b instanceof BlocMouse ? b : m;
		}
		// Samples the screen buffer at the same ear pixel, offset by the mouse's position, to show
		// that the mouse drawn in play uses the saved picture.
		assertEquals(0, red(Play.buffer().getPixel((int) m.x + 72, (int) m.y + 8)));
	}

	@Test
	public void secondColourIsBodyAndRestoreBringsDefaultsBack() throws Exception {
		// The second radio button edits colour 2 (body, head) only.
		Play p = selector().tap(115, 125).drag(200, 170, 85, 170).tap(160, 385).frames(20);
		assertEquals(0xFF007979, Game.getPrefInt("color2", 0));
		// The body pixel loses its red while the ear pixel keeps it, so editing colour 2 left
		// colour 1's parts alone.
		assertEquals(0, red(baked("mouse1.png").getPixel(40, 25)));
		assertNotEquals(0, red(baked("mouse1.png").getPixel(72, 8)));

		// Back in the selector, the button at (225, 100) restores the defaults and leaves for the
		// same stage that Save leads to.
		p.tap(160, 295).frames(20).tap(225, 100).frames(20);
		assertEquals(2, StageManager.getStage());
		assertEquals(0xFFD5ACAC, Game.getPrefInt("color1", 0));
		assertEquals(0xFF797979, Game.getPrefInt("color2", 0));
		assertFalse(Game.getFile("mouse1.png").exists());
		assertFalse(Game.getFile("mouse2.png").exists());
		// With the files gone, the mouse picture is the packaged bitmap itself.
		assertSame(Game.getBitmap(76), CustomMouse.getMouseBitmap(0));
	}
}
