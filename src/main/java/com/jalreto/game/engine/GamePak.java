package com.jalreto.game.engine;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Packed game data: one asset per id, "pak/<id>" (bitmaps as PNG, texts as UTF-8, binary tables).
 */
public final class GamePak {

	private GamePak() {
	}

	/** Opens the entry id. */
	static InputStream open(int id) throws IOException {
		return Game.sContext.getAssets().open("pak/" + id);
	}

	public static InputStreamEx getStreamEx(int id) throws IOException {
		return new InputStreamEx(open(id));
	}

	/** Opens the entry id positioned at the byte offset. */
	public static InputStreamEx getStreamEx(int id, int offset) throws IOException {
		InputStream in = open(id);
		long n = offset;
		while (n > 0) {
			long k = in.skip(n);
			if (k <= 0) {
				throw new EOFException("pak/" + id + " is shorter than " + offset);
			}
			n -= k;
		}
		return new InputStreamEx(in);
	}

	/** Returns the entry id as UTF-8 text. */
	public static String getText(int id) {
		try {
			InputStream in = open(id);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException("pak/" + id, e);
		}
	}
}
