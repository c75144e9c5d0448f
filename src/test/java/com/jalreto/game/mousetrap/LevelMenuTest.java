/*
 * Plays the level screen through the top-right level menu, the Back key and the quit dialog. It
 * reads StageGame's statics for dialog visibility, play mode and move count. Solutions are asked
 * for through the menu, confirmed through Robolectric's latest dialog, then replayed with
 * Board.replay. The waiting rule is driven by writing the soltime preference. The end of a world
 * is followed into the finished screen, whose Android views are read by id.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The level menu and quit, the end of a world, the solution rules and the quit dialog.
 * NATIVE graphics: the legacy canvas fails on bitmaps drawn partly off the buffer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelMenuTest {

	@Before
	public void fresh() {
		BonusManager.clear();
	}

	private static Play firstLevel() {
		// From the home menu, Play opens the first level directly, since no level is marked done
		// yet.
		Play p = Play.start().tap(160, 175).frames(20);
		assertEquals(6, StageManager.getStage());
		return p;
	}

	/** Taps a quit dialog button: row 0 Yes (left) and No (right), row 1 Other games. */
	private static void quit(Play p, int x, int row) {
		// The dialog is centred in the space left once App.getSquareHeight(), a 10-unit screen
		// margin and its own 130 rows are taken away. For example, a 480 buffer with a square of
		// 50 gives (480 - 50 - 10 - 130) / 2 = 145, so row 0 is tapped at 200 and row 1 at 260.
		int top = (Game.getBufferHeight() - App.getSquareHeight() - Game.screenTobufferY(10f) - 130) / 2;
		p.tap(x, top + 55 + 60 * row);
	}

	/** Top-right button, then 'Get the solution'. */
	private static void askSolution(Play p) {
		p.tap(280, 40).tap(160, 235).frames(2);
	}

	private static boolean mouseOnExit() {
		BlocBase m = Board.find(BlocMouse.class), e = Board.find(BlocExit.class);
		// On the exit means the mouse's right edge meets the exit's and both have the same top.
		return m.x + m.w == e.x + e.w && m.y == e.y;
	}

	@Test
	public void levelMenuAndQuit() {
		Play p = firstLevel();
		float x0 = Board.find(BlocMouse.class).x;
		// Moves the mouse so that Reset has something to undo.
		Board.drag(p, Board.find(BlocMouse.class), 50, 0);
		p.tap(280, 40);
		assertTrue(StageGame.dialog2.visible);
		p.tap(160, 175); // Reset
		// Reset puts the mouse back exactly and zeroes the move counter.
		assertEquals(x0, Board.find(BlocMouse.class).x, 0f);
		assertEquals(0, StageGame.movecounter.getValue());
		askSolution(p);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Board.replay(p);
		assertTrue(mouseOnExit());
		p.tap(280, 40).tap(160, 295); // Resume
		assertFalse(StageGame.dialog2.visible);
		// Back with the level menu open closes that menu without opening the quit dialog.
		p.tap(280, 40).back(); // Back closes the level menu too
		assertFalse(StageGame.dialog2.visible);
		assertFalse(StageGame.dialog.visible);
		p.back();
		assertTrue(StageGame.dialog.visible);
		quit(p, 92, 0); // Yes
		p.frames(2);
		assertEquals(4, StageManager.getStage());
	}

	@Test
	public void quitDialogAnswers() {
		Play p = firstLevel();
		p.back();
		quit(p, 227, 0); // No
		assertFalse(StageGame.dialog.visible);
		BlocBase m = Board.find(BlocMouse.class);
		float x = m.x;
		Board.drag(p, m, 50, 0);
		// After No the board takes moves again: the drag moves the mouse by exactly 50.
		assertEquals(x + 50, m.x, 0f);
		// The first Back opens the quit dialog and the second closes it.
		p.back().back(); // Back again closes it
		assertFalse(StageGame.dialog.visible);
		p.back();
		quit(p, 160, 1); // Other games
		Intent i = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(MMUSIAMoreGamesActivity.class.getName(), i.getComponent().getClassName());
		// Other games starts an activity, yet the dialog stays open and the level stage is
		// unchanged.
		assertTrue(StageGame.dialog.visible);
		assertEquals(6, StageManager.getStage());
	}

	@Test
	public void solutionOnceGivenStaysAndANewOneWaitsUnlessLocked() {
		Play p = firstLevel();
		String ask = Game.getResString(R.string.res_solutionask);
		askSolution(p);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ask, shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Board.replay(p);
		assertTrue(mouseOnExit());
		// A replayed solution counts one move per stored step.
		assertEquals(StageGame.lvSolution.length, StageGame.movecounter.getValue());

		// Once given it replays at once.
		Board.drag(p, Board.find(BlocMouse.class), -50, 0);
		// Asking again on the same level starts the replay at once, without a new dialog.
		askSolution(p);
		assertEquals(StageGame.PLAYMODE_SOLUTION, StageGame.playMode);
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		Board.replay(p);
		assertTrue(mouseOnExit());

		// Another level: not before the waiting time.
		Board.open(p, Board.level(0, 1));
		askSolution(p);
		AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(d, wait);
		String msg = shadowOf(wait).getMessage().toString();
		// Only the text before the %s placeholder is compared, because the remaining time filled
		// in varies.
		assertTrue(msg, msg.startsWith(Game.getResString(R.string.res_solutionwait).split("%s")[0]));
		p.frames(5);
		// The request is refused, so the play mode stays normal.
		assertEquals(StageGame.PLAYMODE_PLAY, StageGame.playMode);

		// Once the day since the last one is over, it can be asked again.
		Game.setPrefString("soltime", String.valueOf(System.currentTimeMillis() - 24L * 3600 * 1000 - 1000));
		askSolution(p);
		assertEquals(ask, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A level whose solution is locked hides the button.
		InfoLevel locked = null;
		for (InfoLevel lv : App.curPack.getWorld(0).getVisibleLevel()) {
			// Keeps the last level in world 0's visible list whose solution is locked.
			if (lv.solocked) {
				locked = lv;
			}
		}
		Board.open(p, locked);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		askSolution(p);
		// Button 1 of the level menu is Get the solution. While hidden, the tap reaches no dialog
		// and starts no replay.
		assertFalse(StageGame.dialog2.getButton(1).visible);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(StageGame.PLAYMODE_PLAY, StageGame.playMode);
	}

	private static String text(Play p, int id) {
		View v = p.activity.findViewById(id);
		// A view that is not shown reads as null, so a hidden button compares equal to null.
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
	}

	@Test
	public void endOfAWorld() {
		Play p = firstLevel();
		ArrayList<InfoLevel> w0 = App.curPack.getWorld(0).getVisibleLevel();
		Board.open(p, w0.get(w0.size() - 1));
		Board.solve(p);
		// Next level on the win screen leads to the finished-world screen when the world has
		// ended.
		p.tap(240, 365).frames(3); // Next level
		assertEquals(8, StageManager.getStage());
		InfoWorld next = App.curPack.getWorld(1);
		assertEquals(String.format(Game.getResString(R.string.res_finishedpack), App.curPack.getWorld(0).name), text(p, R.id.txtTitle));
		assertEquals(String.format(Game.getResString(R.string.res_finishedline3), next.name), text(p, R.id.txtLocked));
		// A fresh InfoPack reads the saved state, so world 1 was both unlocked and saved.
		assertFalse(new InfoPack(378).getWorld(1).locked);
		p.activity.findViewById(R.id.btnRate).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(p.activity).getNextStartedActivity().getAction());
		p.activity.findViewById(R.id.btnContinue).performClick();
		p.frames(3);
		assertEquals(6, StageManager.getStage());
		// Continue opens the first level of the next world.
		assertSame(next.getLevels().get(0), App.getLevel());

		// After the last world: finished all, no Continue; Back leads home.
		ArrayList<InfoLevel> last = App.curPack.getWorld(App.curPack.getSize() - 1).getVisibleLevel();
		Board.open(p, last.get(last.size() - 1));
		Board.solve(p);
		p.tap(240, 365).frames(3);
		assertEquals(8, StageManager.getStage());
		assertEquals(Game.getResString(R.string.res_finishedall), text(p, R.id.txtTitle));
		assertEquals(null, text(p, R.id.btnContinue));
		p.back();
		// Forty frames cover the slides back to the home menu.
		p.frames(40);
		assertEquals(1, StageManager.getStage());
	}
}
