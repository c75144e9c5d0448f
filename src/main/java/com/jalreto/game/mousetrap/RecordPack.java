/*
 * Stores a pack's coins, score and rebate in one file; load and save use the same field order.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.InputStreamEx;
import com.jalreto.game.engine.OutputStreamEx;

import java.io.File;

/**
 * Saved state of a pack, one file per pack uid ("pack_<uid>.dat"): int coins, int score, int
 * rebate (float bits).
 */
public final class RecordPack {

	private static File file(InfoPack p) {
		return Game.getFile("pack_" + p.uid + ".dat");
	}

	/** Sets the saved fields; false when no record exists (or it cannot be read). */
	public static boolean load(InfoPack p) {
		File f = file(p);
		// With no file, the fields stay as they are and false is returned.
		if (!f.exists()) return false;
		try {
			InputStreamEx s = new InputStreamEx(f);
			p.coins = s.readInt();
			p.score = s.readInt();
			// The rebate is stored as its raw float bits, so it comes back exactly; for example,
			// 0.5f is stored as 0x3F000000.
			p.rebate = Float.intBitsToFloat(s.readInt());
			s.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void save(InfoPack p) {
		try {
			OutputStreamEx o = new OutputStreamEx(file(p));
			o.writeInt(p.coins);
			o.writeInt((int) p.score);
			o.writeInt(Float.floatToIntBits(p.rebate));
			o.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
