/*
 * Keeps a world's lock state, score, and finished and playable totals in a file of its own, with
 * load and save using the same field order. It also stores the last world and level chosen in
 * preferences. App.setWorld and App.setLevel write these preferences, and the two getters read
 * them back with 0 as the default.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.InputStreamEx;
import com.jalreto.game.engine.OutputStreamEx;

import java.io.File;

/**
 * Saved state of a world, one file per world uid ("world_<uid>.dat"): boolean locked, int score,
 * int totalFinished, int totalPlayable. Also remembers the last world and, per world, the last
 * level chosen (preferences "lastworld" and "lastlevel<world uid>"), so the lists open there.
 */
public final class RecordWorld {

	private static File file(InfoWorld w) {
		return Game.getFile("world_" + w.uid + ".dat");
	}

	/** Sets the saved fields; false when no record exists (or it cannot be read). */
	public static boolean load(InfoWorld w) {
		File f = file(w);
		// With no file, the world keeps its fields and false is returned.
		if (!f.exists()) return false;
		try {
			InputStreamEx s = new InputStreamEx(f);
			w.locked = s.readBoolean();
			w.score = s.readInt();
			w.totalFinished = s.readInt();
			// Fields read before a failure keep their new values, and the rest stay as they were.
			w.totalPlayable = s.readInt();
			s.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void save(InfoWorld w) {
		try {
			OutputStreamEx o = new OutputStreamEx(file(w));
			o.writeBoolean(w.locked);
			o.writeInt(w.score);
			o.writeInt(w.totalFinished);
			o.writeInt(w.totalPlayable);
			o.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Called by App.setWorld: the world's index in the pack. */
	public static void setLastWorldIndex(int index) {
		Game.setPrefInt("lastworld", index);
	}

	/** Called by App.setLevel: the level's position among its world's visible levels. */
	public static void setLastLevelIndex(InfoWorld w, int index) {
		// The key includes the world's uid, so each world keeps its own row; for example, uid 4
		// gives "lastlevel4".
		Game.setPrefInt("lastlevel" + w.uid, index);
	}

	/** Index in the pack of the last world chosen, 0 at first. */
	public static int getLastWorldIndex() {
		return Game.getPrefInt("lastworld", 0);
	}

	/** Position among the world's visible levels of its last level chosen, 0 at first. */
	public static int getLastLevelIndex(InfoWorld w) {
		return Game.getPrefInt("lastlevel" + w.uid, 0);
	}
}
