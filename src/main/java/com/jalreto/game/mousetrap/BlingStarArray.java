/*
 * Adds a sparkle on the target button's icon every PERIOD ticks and lets a GameArray move and draw
 * the active ones. onAction has to be called every tick and onRender every frame.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.GameArray;
import com.jalreto.game.engine.MathUtils;

/**
 * Star sparkles (StarBling) rising from a button's icon while the button has one; they follow
 * the button as it slides.
 */
public final class BlingStarArray {
	/** A new star every PERIOD ticks. */
	private static final int PERIOD = 6;

	private final Button target;
	private final GameArray<StarBling> stars = StarBling.createArray(8);
	private int count;

	public BlingStarArray(Button target) {
		this.target = target;
	}

	public void onAction() {
		Bitmap icon = target.getIcon();
		// The count only advances while the button is visible and has an icon, so hidden ticks do
		// not build up toward the next star.
		if (icon != null && target.visible && ++count >= PERIOD) {
			count = 0;
			StarBling s = stars.allocate();
			// With no free star, this tick's star is dropped, but the count still restarts.
			if (s != null) {
				// The position is read from the button at each spawn, so new stars follow it as it
				// slides.
				s.x = target.getIconX() + MathUtils.randomi(icon.getWidth());
				s.y = target.getIconY() + MathUtils.randomi(icon.getHeight());
				s.vx = MathUtils.randomi(-2, 3);
				s.vy = -MathUtils.randomi(3, 6);
			}
		}
		stars.onAction();
	}

	public void onRender() {
		stars.onRender();
	}
}
