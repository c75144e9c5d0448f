/*
 * Loads and saves a bonus's bought flag in a file of its own, obtained from Game.getFile; load and
 * save must keep the same field order.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.InputStreamEx;
import com.jalreto.game.engine.OutputStreamEx;

import java.io.File;

/**
 * Saved state of a bonus, one file per bonus uid ("bonus_<uid>.dat"): boolean bought.
 */
public final class RecordBonus {

	private static File file(InfoBonus b) {
		return Game.getFile("bonus_" + b.uid + ".dat");
	}

	/** Sets bought; false when no record exists (or it cannot be read). */
	public static boolean load(InfoBonus b) {
		File f = file(b);
		// With no file, bought keeps its current value and false is returned.
		if (!f.exists()) return false;
		try {
			InputStreamEx s = new InputStreamEx(f);
			b.bought = s.readBoolean();
			s.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void save(InfoBonus b) {
		try {
			OutputStreamEx o = new OutputStreamEx(file(b));
			o.writeBoolean(b.bought);
			o.close();
		} catch (Exception e) {
			// A failed save is only logged, and the caller is not told.
			e.printStackTrace();
		}
	}
}
