package com.jalreto.game.engine;

import android.os.SystemClock;

/**
 * Vertical speed of a touch in buffer pixels, from the points of the last 100 ms (uptime clock).
 */
public final class VelocityTracker {
	private static final int SIZE = 16;
	private static final long WINDOW = 100;
	private final int[] ys = new int[SIZE];
	private final long[] ts = new long[SIZE];
	/** Number of points added; the last SIZE are kept. */
	private int count;
	private float vy;

	public static VelocityTracker obtain() {
		return new VelocityTracker();
	}

	public void addMovement(int x, int y) {
		int i = count++ % SIZE;
		ys[i] = y;
		ts[i] = SystemClock.uptimeMillis();
	}

	/** Computes the speed in pixels per units milliseconds. */
	public void computeCurrentVelocity(int units) {
		vy = 0;
		if (count < 2)
			return;
		int last = (count - 1) % SIZE;
		int first = last;
		for (int n = 1; n < Math.min(count, SIZE); n++) {
			int i = (count - 1 - n) % SIZE;
			if (ts[last] - ts[i] > WINDOW)
				break;
			first = i;
		}
		long dt = ts[last] - ts[first];
		if (dt > 0)
			vy = (ys[last] - ys[first]) * (float) units / dt;
	}

	public float getYVelocity() {
		return vy;
	}
}
