/*
 * Supplies the two mouse bitmaps, index 0 and 1, and caches each in IMGS. getMouseBitmap prefers a
 * saved PNG from the matching file, otherwise a packaged bitmap chosen by the supa-mouse bonus.
 * setMouseBitmap replaces the cache and writes the PNG. restore deletes both files and frees the
 * cache so the defaults come back.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalreto.game.engine.Game;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class CustomMouse {
	/** Default mouse bitmaps: [0] normal, [1] supa mouse */
	private static final int[][] RATS = new int[][] { new int[] { 76,
			77 }, new int[] { 78, 79 } };
	private static final String[] FILES = new String[] { "mouse1.png", "mouse2.png" };
	private static final Bitmap[] IMGS = new Bitmap[2];

	public static void restore() {
		restoreBitmap(0);
		restoreBitmap(1);		
	}
	
	private static void restoreBitmap(int i) {
		File f = Game.getFile(FILES[i]);
		if (f.exists()) {
			f.delete();
		}
		freeMouseBitmap(i);
	}
	
	private static void freeMouseBitmap(int i) {
		
		Bitmap bm = IMGS[i];
		if (bm != null) {
			if (!bm.isRecycled()) {
				bm.recycle();
			}
			IMGS[i] = null;
			System.gc();
		}
	}
	
	public static void setMouseBitmap(int i, Bitmap bm) {
		freeMouseBitmap(i);
		IMGS[i] = bm;
		try {
			File f = Game.getFile(FILES[i]);
			FileOutputStream fo = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fo);
			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Bitmap getMouseBitmap(int i) {
		Bitmap bm = IMGS[i];
		// Once cached, a bitmap is reused even if the supa-mouse bonus changes, and only restore
		// or setMouseBitmap resets it. If decoding fails, null is cached and the file is tried
		// again on the next call.
		if (bm == null) {
			File f = Game.getFile(FILES[i]);
			if (f.exists()) {
				try {
					FileInputStream fi = new FileInputStream(f);
					bm = BitmapFactory.decodeStream(fi, null, Game.getBitmapOptions());
					fi.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Row j follows the bonus, and column i selects the requested image.
				int j = (BonusManager.bnSupaMouse() ? 1 : 0);
				bm = Game.getBitmap(RATS[j][i]);
			}
		}
		IMGS[i] = bm;
		return bm;
	}
	
	public static Bitmap[] getMousePicture() {
		try {
			return new Bitmap[] { getMouseBitmap(0), getMouseBitmap(1) };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getDefaultPicture();
	}

	private static Bitmap[] getDefaultPicture() {
		return new Bitmap[] { Game.getBitmap(76), Game.getBitmap(77) };
	}
}
