/*
 * Test helpers that put a level on the board and act on its blocs through Play's simulated
 * touches. open sets App's level and the stage, then steps frames so StageGame.leaves holds the
 * new blocs. find, tap and drag read those blocs' boxes, so they only make sense after open.
 * replay and solve build on these to play a level to its end.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.Game;

import java.util.function.Predicate;

/** The board in play (StageGame): opening a level as the level list does, finding and moving blocs. */
final class Board {
	private Board() {
	}

	static InfoLevel level(int world, int index) {
		return App.curPack.getWorld(world).getLevels().get(index);
	}

	/** Opens lv as the level list does. */
	static void open(Play p, InfoLevel lv) {
		App.setLevel(lv);
		Game.setStage(6);
		p.frames(3);
	}

	/** Opens the visible levels of world 0 in turn up to the first holding a bloc that passes test; returns it. */
	static BlocBase seek(Play p, Predicate<BlocBase> test) {
		for (InfoLevel lv : App.curPack.getWorld(0).getVisibleLevel()) {
			open(p, lv);
			for (BlocBase b : StageGame.leaves) {
				if (test.test(b)) {
					return b;
				}
			}
		}
		throw new AssertionError("no such bloc in world 0");
	}

	static BlocBase find(Class<? extends BlocBase> c) {
		// Searches only the board already open. Unlike seek(Play, ...) it opens nothing, and it
		// returns null when no bloc matches.
		return seek(b -> c.isInstance(b));
	}

	private static BlocBase seek(Predicate<BlocBase> test) {
		for (BlocBase b : StageGame.leaves) {
			if (test.test(b)) {
				return b;
			}
		}
		return null;
	}

	static void tap(Play p, BlocBase b) {
		// Touches the bloc's centre: x and y are its top-left corner, w and h its size.
		p.tap((int) b.x + b.w / 2, (int) b.y + b.h / 2);
	}

	static void drag(Play p, BlocBase b, int dx, int dy) {
		int x = (int) b.x + b.w / 2, y = (int) b.y + b.h / 2;
		p.drag(x, y, x + dx, y + dy);
	}

	/** Drags the mouse right onto the exit in one move. */
	static void toExit(Play p) {
		BlocBase m = find(BlocMouse.class), e = find(BlocExit.class);
		// This is the distance that lines the mouse's right edge up with the exit's. For example,
		// a mouse at x 40 and 20 wide with an exit at x 200 and 40 wide gives 240 - 60 = 180.
		drag(p, m, (int) (e.x + e.w - m.x - m.w), 0);
	}

	/** Replays the stored solution as 'Get the solution' does: the game loop turns lvSolFlag into doSolution. */
	static void replay(Play p) {
		StageGame.lvSolFlag = true;
		p.frames(2);
		// Steps 10 frames at a time while the solution plays, and gives up after 100 rounds (1000
		// frames) so a replay that never ends cannot hang the test.
		for (int i = 0; i < 100 && StageGame.playMode == StageGame.PLAYMODE_SOLUTION; i++) {
			p.frames(10);
		}
	}

	/** Replays the solution, then drops the mouse on the exit again with a short drag, which finishes. */
	static void solve(Play p) {
		replay(p);
		// The replay leaves the mouse on the exit without finishing; a 10-pixel drag left is the
		// move that ends the level.
		drag(p, find(BlocMouse.class), -10, 0);
	}
}
