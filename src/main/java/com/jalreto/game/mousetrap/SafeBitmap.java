package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;

/**
 * Full-screen pak bitmap drawn at 0,0, fetched again when it was recycled.
 */
public final class SafeBitmap {
	private final int id;
	private Bitmap bitmap;

	public SafeBitmap(int id) {
		this.id = id;
	}

	public void draw() {
		if (bitmap == null || bitmap.isRecycled())
			bitmap = Game.getBitmap(id);
		Game.drawBitmap(bitmap, 0, 0);
	}
}
