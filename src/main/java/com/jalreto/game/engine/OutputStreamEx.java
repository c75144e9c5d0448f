package com.jalreto.game.engine;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Big-endian binary writer (DataOutputStream), counterpart of InputStreamEx.
 */
public class OutputStreamEx extends DataOutputStream {

	public OutputStreamEx(File f) throws IOException {
		super(new BufferedOutputStream(new FileOutputStream(f)));
	}
}
