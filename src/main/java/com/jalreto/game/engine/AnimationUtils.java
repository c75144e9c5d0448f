/*
 * Builds horizontal slide animations measured in fractions of the parent's width. One brings a
 * view in from the right and slows as it arrives; the other pushes it out to the left, speeds up,
 * and keeps it there once finished.
 */
package com.jalreto.game.engine;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for the views of view stages.
 */
public final class AnimationUtils {

	/** Slides in from the right edge to its place, slowing down. */
	public static Animation createAnimationLeftIn(int durationMs) {
		// A from-x of 1 relative to the parent starts the view one full parent width to the right.
		// The y values stay 0, so the motion is horizontal only.
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		a.setDuration(durationMs);
		a.setInterpolator(new DecelerateInterpolator());
		return a;
	}

	/** Slides out past the left edge, speeding up, and stays there. */
	public static Animation createAnimationLeftOut(int durationMs) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		a.setDuration(durationMs);
		a.setInterpolator(new AccelerateInterpolator());
		// Without fill-after the view would jump back into place when the animation ends, instead
		// of staying off screen.
		a.setFillAfter(true);
		return a;
	}
}
