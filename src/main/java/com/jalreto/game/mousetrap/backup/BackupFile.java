/*
 * Turns the saved game into one byte array and back. export lists the files dir, keeps the names
 * that FILES matches, and writes each file with its name and length, followed by the settings.
 * restore parses the whole buffer into memory; only then does it clear the mouse pictures and
 * every matching file, write the parsed files and apply the settings. Because everything is read
 * first, a short or malformed buffer throws before anything on disk is touched.
 */
package com.jalreto.game.mousetrap.backup;

import android.content.Context;

import com.jalreto.game.engine.Game;
import com.jalreto.game.mousetrap.CustomMouse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The saved game as bytes: the record files, cheeses.dat, the mouse pictures and the settings.
 * Layout (big-endian): int version 1; short file count, per file UTF name, int length, bytes;
 * booleans sound, vibrate, anti-alias; ints color1, color2; per string preference of STRINGS a
 * boolean present and its UTF value.
 */
public final class BackupFile implements IBackup {
	/** Names of the saved-game files in the app's files dir. */
	private static final String FILES = "(pack|world|level|bonus|secret)_-?\\d+\\.dat|cheeses\\.dat|mouse[12]\\.png";
	/** String preferences kept: language, given solutions and their time. */
	private static final String[] STRINGS = { "lang", "solutions", "soltime" };

	private static File dir() {
		// Any name gives a file in the files dir, so its parent is the dir itself.
		return Game.getFile("x").getParentFile();
	}

	private static byte[] read(File f) throws Exception {
		// The array is sized from the file length, and readFully fails if fewer bytes arrive, so a
		// file is read whole or not at all.
		byte[] b = new byte[(int) f.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(f));
		in.readFully(b);
		in.close();
		return b;
	}

	@Override
	public byte[] export(Context context) throws Exception {
		ArrayList<String> names = new ArrayList<String>();
		String[] all = dir().list();
		if (all != null) {
			// matches needs the whole name to fit: "level_-3.dat" and "mouse2.png" match, while
			// "mouse3.png" and "level_3.dat.tmp" do not.
			for (String n : all) if (n.matches(FILES)) names.add(n);
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		o.writeInt(1);
		// The count comes before the files so that restore can size its arrays before reading
		// them.
		o.writeShort(names.size());
		for (String n : names) {
			byte[] b = read(Game.getFile(n));
			o.writeUTF(n);
			o.writeInt(b.length);
			o.write(b);
		}
		o.writeBoolean(Game.getSoundEnable());
		o.writeBoolean(Game.getVibrateEnable());
		o.writeBoolean(Game.getAntiAliasEnabled());
		// Defaults as in StageCustom.
		o.writeInt(Game.getPrefInt("color1", 0xFFD5ACAC));
		o.writeInt(Game.getPrefInt("color2", 0xFF797979));
		for (String k : STRINGS) {
			String v = Game.getPrefString(k, null);
			// A presence flag comes first because writeUTF cannot write null; restore reads the
			// value only when the flag is true.
			o.writeBoolean(v != null);
			if (v != null) o.writeUTF(v);
		}
		o.close();
		return bo.toByteArray();
	}

	/** Reads the whole buffer first; only then replaces the saved game and the settings. */
	@Override
	public void restore(Context context, byte[] buffer) throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));
		// Any other version is refused before the rest of the buffer is read.
		if (in.readInt() != 1) throw new Exception("unknown backup version");
		int n = in.readShort();
		String[] names = new String[n];
		byte[][] data = new byte[n][];
		for (int i = 0; i < n; i++) {
			names[i] = in.readUTF();
			// Only names that FILES accepts may be written, so a name with a path or another
			// extension stops the restore before anything changes.
			if (!names[i].matches(FILES)) throw new Exception("bad name " + names[i]);
			// The length prefix sizes the array, and readFully then fails on a truncated buffer.
			data[i] = new byte[in.readInt()];
			in.readFully(data[i]);
		}
		// Read in the same order export writes them.
		boolean sound = in.readBoolean(), vibrate = in.readBoolean(), alias = in.readBoolean();
		int color1 = in.readInt(), color2 = in.readInt();
		String[] strings = new String[STRINGS.length];
		for (int i = 0; i < STRINGS.length; i++) {
			// An absent string stays null in strings[i].
			if (in.readBoolean()) strings[i] = in.readUTF();
		}

		// Drops the mouse pictures (and their cache), then every saved-game file.
		CustomMouse.restore();
		String[] all = dir().list();
		if (all != null) {
			// Clearing first also removes saved files the backup does not hold, such as a level's
			// record created after the backup was made.
			for (String s : all) if (s.matches(FILES)) Game.getFile(s).delete();
		}
		for (int i = 0; i < n; i++) {
			FileOutputStream fo = new FileOutputStream(Game.getFile(names[i]));
			fo.write(data[i]);
			fo.close();
		}
		Game.setSoundEnable(sound);
		Game.setVibrateEnable(vibrate);
		Game.setAntiAliasEnabled(alias);
		Game.setPrefInt("color1", color1);
		Game.setPrefInt("color2", color2);
		for (int i = 0; i < STRINGS.length; i++) Game.setPrefString(STRINGS[i], strings[i]);
	}
}
