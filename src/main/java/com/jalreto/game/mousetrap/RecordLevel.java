/*
 * Keeps a level's progress in a small file of its own. save writes the fields in a fixed order and
 * load reads them back in that same order, so a field that is added or moved has to change in
 * both.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.InputStreamEx;
import com.jalreto.game.engine.OutputStreamEx;

import java.io.File;

/**
 * Saved progress of a level, one file per level uid ("level_<uid>.dat"): booleans locked, visible,
 * done; ints bestMoves, bestTime (ms), bestScore; booleans coinMove, coinTime, coinExit, starMove,
 * starTime, starExit.
 */
public final class RecordLevel {

	private static File file(InfoLevel l) {
		return Game.getFile("level_" + l.uid + ".dat");
	}

	/** Sets the saved fields; false when no record exists (or it cannot be read). */
	public static boolean load(InfoLevel l) {
		File f = file(l);
		// With no file, the level keeps its current fields and false is returned.
		if (!f.exists()) return false;
		try {
			InputStreamEx s = new InputStreamEx(f);
			l.locked = s.readBoolean();
			l.visible = s.readBoolean();
			l.done = s.readBoolean();
			l.bestMoves = s.readInt();
			l.bestTime = s.readInt();
			l.bestScore = s.readInt();
			l.coinMove = s.readBoolean();
			l.coinTime = s.readBoolean();
			l.coinExit = s.readBoolean();
			l.starMove = s.readBoolean();
			l.starTime = s.readBoolean();
			l.starExit = s.readBoolean();
			s.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void save(InfoLevel l) {
		try {
			OutputStreamEx o = new OutputStreamEx(file(l));
			o.writeBoolean(l.locked);
			o.writeBoolean(l.visible);
			o.writeBoolean(l.done);
			o.writeInt(l.bestMoves);
			// bestTime is narrowed to int here, because load reads it back with readInt.
			o.writeInt((int) l.bestTime);
			o.writeInt(l.bestScore);
			o.writeBoolean(l.coinMove);
			o.writeBoolean(l.coinTime);
			o.writeBoolean(l.coinExit);
			o.writeBoolean(l.starMove);
			o.writeBoolean(l.starTime);
			o.writeBoolean(l.starExit);
			o.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
