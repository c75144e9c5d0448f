/*
 * Animates a pointing finger near the bottom-left of the buffer. It presses down, slides 100
 * pixels right and returns, does this twice, then sinks out of view and disables itself. Each
 * onAction moves a shared frame value from 0 toward 1 and dispatches on step to a phase method.
 * When a phase sees frame reach exactly 1, it resets frame and moves to the next step. onRender
 * draws the finger and, during press-down phases, an arrow to its right.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.MathUtils;

public final class Finger extends GameObject {

	private Bitmap im = Game.getBitmap(360);
	private Bitmap larrow = Game.getBitmap(72);
	private Bitmap rarrow = Game.getBitmap(75);
	private int sh = im.getHeight();

	/**
	 * At 0.1 per tick, each phase lasts about ten onAction calls.
	 */
	private float speed = 0.1f;
	private float frame = 0.0f;
	private int step = 0;
	private int st = -1;
	private int fx = 10;
	/**
	 * The rest position puts the image's bottom edge on the bottom of the buffer.
	 */
	private int fy = Game.mBufferHeight - sh;

	public Finger() {
		x = fx;
		y = fy;
		show();
	}

	public void onAction() {
		if (enabled) {
			if (frame != 1.0f) {
				frame += speed;
				// Clamping to exactly 1.0f is what lets the phase methods test frame == 1.0f
				// despite float rounding.
				if (frame > 1.0f)
					frame = 1.0f;
			}
			switch (step) {
			case 0:
				onGoDownRight();
				break; // 0
			case 1:
				onGoRight();
				break; // 1
			case 2:
				onGoBackRight();
				break; // 2
			case 3:
				onGoDownRight();
				break; // 3
			case 4:
				onGoRight();
				break; // 4
			case 5:
				onGoBackRight();
				break; // 5
			case 6:
				onGoHide();
				break; // 6
			}
		}
	}

	public void onRender() {
		if (visible && enabled) {
			Game.drawBitmap(im, (int) x, (int) y);
			// Only st 1, set during the press-down phase, draws an arrow. Other st values draw
			// just the finger.
			switch (st) {
			case 0: // left arrow
				Game.drawBitmap(larrow, fx - 50 - larrow.getWidth(), 370);
				break;
			case 1: // right arrow
				Game.drawBitmap(rarrow, fx + 100, 370);
				break;
			}
		}
	}

	private void onGoDownRight() {
		st = 1;
		x = fx;
		y = fy + MathUtils.lerpDecelerate(0.0f, 40.0f, frame);
		if (frame == 1.0f) {
			frame = 0.0f;
			step++;
		}
	}

	private void onGoRight() {
		st = 2;
		x = fx + MathUtils.lerpDecelerate(0.0f, 100.0f, frame);
		y = fy + 40;
		if (frame == 1.0f) {
			frame = 0.0f;
			step++;
		}
	}

	private void onGoBackRight() {
		st = 3;
		x = fx + MathUtils.lerpDecelerate(100.0f, 0.0f, frame);
		y = fy + MathUtils.lerpDecelerate(40.0f, 0.0f, frame);
		if (frame == 1.0f) {
			frame = 0.0f;
			step++;
		}
	}

	private void onGoHide() {
		st = 6;
		x = fx;
		// Sinks by the image height sh, so at frame 1 the finger sits a full image height below
		// its rest position.
		y = fy + MathUtils.lerpAccelerate(0.0f, sh, frame);
		if (frame == 1.0f) {
			// Disabling stops further onAction and onRender work, so the sequence plays once.
			enabled = false;
			frame = 0.0f;
			step++;
		}
	}
}
