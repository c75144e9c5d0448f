/*
 * Remembers, for each coin id, whether the coin was collected. Each call reads or writes the
 * one-boolean file directly, with nothing cached.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.InputStreamEx;
import com.jalreto.game.engine.OutputStreamEx;

import java.io.File;

/**
 * Collected coins, one file per coin id ("secret_<id>.dat": boolean); no file means not
 * collected.
 */
public final class RecordSecret {

	private static File file(int id) {
		return Game.getFile("secret_" + id + ".dat");
	}

	public static boolean get(int id) {
		File f = file(id);
		// A missing or unreadable file reads as not collected, the same as a stored false.
		if (!f.exists()) return false;
		try {
			InputStreamEx s = new InputStreamEx(f);
			boolean v = s.readBoolean();
			s.close();
			return v;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void set(int id, boolean value) {
		try {
			OutputStreamEx o = new OutputStreamEx(file(id));
			// set(id, false) still writes a file holding false.
			o.writeBoolean(value);
			o.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
