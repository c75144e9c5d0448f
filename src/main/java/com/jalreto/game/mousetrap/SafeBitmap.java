/*
 * Draws one pak bitmap at the buffer's origin, asking Game for it on every draw instead of keeping
 * a reference.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.Game;

/**
 * Full-screen pak bitmap drawn at 0,0; Game.getBitmap fetches it again when it was recycled.
 */
public final class SafeBitmap {
	private final int id;

	public SafeBitmap(int id) {
		this.id = id;
	}

	public void draw() {
		Game.drawBitmap(Game.getBitmap(id), 0, 0);
	}
}
