/*
 * Rotates a bitmap by a quarter turn into a new bitmap.
 */
package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers.
 */
public final class BitmapUtils {

	/** A copy of src turned by 90 degrees clockwise. */
	public static Bitmap createBitmap90(Bitmap src) {
		Matrix m = new Matrix();
		m.postRotate(90);
		// The whole source is used and the true flag filters while rotating. The result has the
		// source's width and height swapped.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
	}
}
