package com.jalreto.game.engine;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Big-endian binary reader (DataInputStream) with the pak's string and array formats.
 */
public class InputStreamEx extends DataInputStream {

	public InputStreamEx(InputStream in) {
		super(new BufferedInputStream(in));
	}

	public InputStreamEx(File f) throws IOException {
		this(new FileInputStream(f));
	}

	/** Reads a string stored as an unsigned short byte length followed by UTF-8 bytes. */
	public String readLString() throws IOException {
		byte[] b = new byte[readUnsignedShort()];
		readFully(b);
		return new String(b, "UTF-8");
	}

	/** Reads count ints. */
	public int[] readInt(int count) throws IOException {
		int[] r = new int[count];
		for (int i = 0; i < count; i++) {
			r[i] = readInt();
		}
		return r;
	}
}
