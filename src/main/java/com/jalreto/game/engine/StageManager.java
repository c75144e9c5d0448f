package com.jalreto.game.engine;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * The stages by number and the current one. Game.setStage asks for a switch, which the frame loop
 * makes at the start of the next frame.
 */
public final class StageManager {
	private static final SparseArray<GameStage> sStages = new SparseArray<GameStage>();
	private static int sCurrent;
	private static int sPending;

	private StageManager() {
	}

	/** Registers stage under number. */
	public static void add(int number, GameStage stage) {
		sStages.put(number, stage);
	}

	/** The current stage's number, 0 before the first one. */
	public static int getStage() {
		return sCurrent;
	}

	/**
	 * Terminates every initialised stage and enters the current one again; the stages initialise
	 * again on their next entry (used after a language change).
	 */
	public static void reset() {
		int n = sCurrent;
		leave();
		for (int i = 0; i < sStages.size(); i++) {
			GameStage s = sStages.valueAt(i);
			if (s.mInitialized) {
				s.mInitialized = false;
				s.onTerminate();
			}
		}
		sCurrent = 0;
		if (n != 0) {
			enter(n);
		}
	}

	/** Forgets the stages (Game.init). */
	static void clear() {
		sStages.clear();
		sCurrent = 0;
		sPending = 0;
	}

	static GameStage current() {
		return sStages.get(sCurrent);
	}

	static void setPending(int number) {
		sPending = number;
	}

	/** Makes the asked switch, if any. */
	static void update() {
		if (sPending != 0) {
			int n = sPending;
			sPending = 0;
			leave();
			enter(n);
		}
	}

	private static void leave() {
		GameStage s = current();
		if (s != null && !s.mLeft) {
			s.onLeave();
			s.mLeft = true;
			View v = s.mContentView;
			if (v != null) {
				s.mContentView = null;
				if (v.getParent() != null) {
					((ViewGroup) v.getParent()).removeView(v);
				}
			}
		}
	}

	private static void enter(int n) {
		GameStage s = sStages.get(n);
		if (s == null) {
			return;
		}
		sCurrent = n;
		if (!s.mInitialized) {
			s.mInitialized = true;
			s.onInitialize();
		}
		s.mLeft = false;
		s.onEnter();
		Game.sRedraw = true;
		if (s.useView() && Game.sActivity instanceof GameActivity) {
			s.mContentView = s.onCreateView();
			((GameActivity) Game.sActivity).showStageView(s.mContentView);
			s.onShowView();
		}
	}
}
