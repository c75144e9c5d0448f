/*
 * Replays the stored solution of every visible level in the first two worlds, with each failure
 * message naming the world and level. A level passes when the replay leaves the play mode normal,
 * uses no more moves than lv.leastMoves, and stops with the mouse's right edge and top on the
 * exit's. The short drag left must then finish it. At least ten levels must be checked, so a pack
 * read with no levels cannot pass.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The level pack (pak 378) read through InfoPack/InfoWorld/InfoLevel: every visible level of the
 * first two worlds is solved by its stored solution as the game replays it. NATIVE graphics: the
 * legacy canvas fails on bitmaps drawn partly off the buffer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelPackTest {

	@Test
	public void storedSolutionsOfTheFirstTwoWorldsBringTheMouseOntoTheExit() {
		Play p = Play.start();
		// This pack is read anew rather than taken from App.curPack, so the levels come as stored,
		// without lock changes made in memory.
		InfoPack pack = new InfoPack(378);
		int n = 0;
		for (int w = 0; w < 2; w++) {
			InfoWorld world = pack.getWorld(w);
			for (InfoLevel lv : world.getVisibleLevel()) {
				String at = world.name + " " + lv.name;
				Board.open(p, lv);
				assertEquals(at, StageGame.PLAYMODE_PLAY, StageGame.playMode);
				Board.replay(p);
				assertEquals(at, StageGame.PLAYMODE_PLAY, StageGame.playMode);
				assertTrue(at, StageGame.movecounter.getValue() <= lv.leastMoves);
				BlocBase m = Board.find(BlocMouse.class), e = Board.find(BlocExit.class);
				assertTrue(at, m.x + m.w == e.x + e.w && m.y == e.y);
				Board.drag(p, m, -10, 0);
				assertEquals(at, StageGame.PLAYMODE_FINISH, StageGame.playMode);
				n++;
			}
		}
		assertTrue(n >= 10);
	}
}
