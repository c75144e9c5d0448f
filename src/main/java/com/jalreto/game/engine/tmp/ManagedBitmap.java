/*
 * Gives a caller a private copy of a pak bitmap whose memory it can release early. The constructor
 * copies, getBitmap hands the copy out, and free() recycles it and forgets it, so nothing may draw
 * the bitmap after free().
 */
package com.jalreto.game.engine.tmp;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;

/**
 * A bitmap of its own, copied from the pak bitmap id, that free() releases (recycles) at once.
 * The cached bitmap of Game.getBitmap stays untouched.
 */
public final class ManagedBitmap {
	private Bitmap bitmap;

	public ManagedBitmap(int id) {
		Bitmap b = Game.getBitmap(id);
		// A null config from getConfig falls back to ARGB_8888, because copy needs one; false
		// makes the copy immutable.
		bitmap = b.copy(b.getConfig() != null ? b.getConfig() : Bitmap.Config.ARGB_8888, false);
	}

	/** The bitmap, or null once freed. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void free() {
		if (bitmap != null)
			bitmap.recycle();
		// Clearing the field makes a second free() do nothing and lets getBitmap report null.
		bitmap = null;
	}
}
