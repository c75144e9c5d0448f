/*
 * Offers backup and restore of the saved game from the settings, through a dialog posted with
 * Game.postRunnable. backup asks BackupFile for the bytes and writes them after their CRC. restore
 * reads the CRC and the rest, checks them, and hands the bytes to BackupFile; reload then rebuilds
 * the pack, bonuses, cheeses, language and stages held in memory from the restored files. Either
 * way the player is told the outcome in a toast.
 */
package com.jalreto.game.mousetrap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;
import com.jalreto.game.mousetrap.backup.BackupFile;
import com.jalreto.game.mousetrap.backup.Crc32;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Backup / Restore dialog of the settings. The backup file is "mousetrap.bak" in the app's
 * external files dir: int CRC32 of the data, then the data of BackupFile.
 */
public final class BackupManager {

	public static void show() {
		Game.postRunnable(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(Game.getContext())
						.setTitle(Game.getResString(R.string.backup))
						.setPositiveButton(Game.getResString(R.string.backup), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								backup();
							}
						})
						.setNeutralButton(Game.getResString(R.string.res_restore), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								restore();
							}
						})
						.setNegativeButton(Game.getResString(R.string.res_cancel), null)
						.show();
			}
		});
	}

	/** The backup file, or null without external storage. */
	private static File file(Activity a) {
		// getExternalFilesDir returns null when external storage is not available.
		File dir = a.getExternalFilesDir(null);
		return dir == null ? null : new File(dir, "mousetrap.bak");
	}

	private static void backup() {
		Activity a = Game.getContext();
		File f = file(a);
		try {
			byte[] data = new BackupFile().export(a);
			DataOutputStream o = new DataOutputStream(new FileOutputStream(f));
			// The CRC covers only the data, not itself, so restore compares it with the CRC of the
			// bytes after the first four.
			o.writeInt(Crc32.getValue(data));
			o.write(data);
			o.close();
			// The format string is given the full path, so the toast tells the player where the
			// file is.
			Game.pushToast(String.format(Game.getResString(R.string.res_backupdone), f.getPath()));
		} catch (Exception e) {
			e.printStackTrace();
			Game.pushToast(Game.getResString(R.string.res_backupfailed));
		}
	}

	/** Refuses a missing or damaged file; otherwise writes the data back and reloads it. */
	private static void restore() {
		Activity a = Game.getContext();
		File f = file(a);
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			int crc = in.readInt();
			// The data is the file length minus the 4 bytes of the CRC; for example, a 1004-byte
			// file holds 1000 bytes of data.
			byte[] data = new byte[(int) f.length() - 4];
			in.readFully(data);
			in.close();
			// A mismatch ends in the same damaged toast as a missing or unreadable file, and
			// BackupFile is never called.
			if (crc != Crc32.getValue(data)) throw new Exception("CRC mismatch");
			new BackupFile().restore(a, data);
		} catch (Exception e) {
			e.printStackTrace();
			Game.pushToast(Game.getResString(R.string.res_backupdamaged));
			return;
		}
		// Reached only after BackupFile has taken the bytes without an exception.
		reload();
		Game.pushToast(Game.getResString(R.string.res_restoredone));
	}

	/** Rebuilds what was read from the saved game, then the stages (as a language change does). */
	private static void reload() {
		// Read before the pack is replaced: the old world and level belong to the old pack, so
		// they are looked up again by index in the new one.
		InfoWorld w = App.getWorld();
		InfoLevel l = App.getLevel();
		App.curPack = new InfoPack(378);
		// Cleared so their lists are built again from the restored files.
		BonusManager.clear();
		CheeseManager.clear();
		CheeseManager.getList();
		if (w != null) App.setWorld(App.curPack.getWorld(w.index));
		if (l != null) App.setLevel(App.curPack.getWorld(l.world.index).getLevels().get(l.index));
		// The restore may have changed the language preference.
		Game.setLang(Game.getPrefString("lang", null));
		// Comes last, so the stages are rebuilt on the new pack and the new language.
		StageManager.reset();
	}
}
