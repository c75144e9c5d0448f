/*
 * Shows a short text hint for 80 rendered frames, fading out over the last 30. setHint splits the
 * text into lines and restarts the countdown. onRender draws each line twice, filled white then
 * outlined black, and counts down one per call. onInitialize must run first, because both paints
 * are created there and setHint uses them.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Paint;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.MathUtils;

public final class HintManager {
	private static String[] hint;
	private static int anim;
	private static Paint paint;
	private static Paint stroke;

	public static void onInitialize() {
		paint = Label.createLabelPaint(20, 0xffffffff, false, true, true);
		stroke = Label.createLabelPaint(20, 0xff000000, false, true, true);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(0.5f);
	}

	public static void onRender() {
		if (hint != null && anim > 0) {
			anim--;
			// While anim is above 30, lines draw at full opacity. In the final 30 frames both
			// paints fade; for example, anim 15 gives (30 - 15) / 30 = 0.5 of the way to
			// transparent.
			if (anim > 30) {
				for (int i = 0, total = hint.length; i < total; i++) {
					Game.drawText(hint[i], 160, i * 20 + 120, paint);
					Game.drawText(hint[i], 160, i * 20 + 120, stroke);
				}
			} else {
				paint.setAlpha((int) MathUtils.lerpAccelerate(255f, 0f,
						(30 - anim) / 30f));
				stroke.setAlpha((int) MathUtils.lerpAccelerate(255f, 0f,
						(30 - anim) / 30f));
				for (int i = 0, total = hint.length; i < total; i++) {
					Game.drawText(hint[i], 160, i * 20 + 120, paint);
					Game.drawText(hint[i], 160, i * 20 + 120, stroke);
				}

			}
		}
	}

	public static void setHint(String s) {
		// A non-empty hint restores full alpha and starts the countdown. An empty string sets anim
		// to 0, so nothing is drawn.
		if (s.length() > 0) {
			paint.setAlpha(255);
			stroke.setAlpha(255);
			anim = 80;
		} else {
			anim = 0;
		}
		// Lines are separated by carriage returns and drawn 20 pixels apart, starting at y 120.
		hint = s.split("\r");
	}
}
