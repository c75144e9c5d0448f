/*
 * Measures elapsed uptime from a start mark. Call capture() before reading, because getTime and
 * toString report only the value from the last capture. The "mm:ss" text is cached per whole
 * second.
 */
package com.jalreto.game.engine;

import android.os.SystemClock;

/**
 * Stopwatch on the uptime clock: fromNow() restarts it, capture() takes the elapsed time. Its
 * "mm:ss" text is rebuilt only when the second changes.
 */
public final class BufferedTime {
	private long start = SystemClock.uptimeMillis();
	private long time;
	/**
	 * -1 never equals a real second, so the first toString always builds the text.
	 */
	private long shownSecond = -1;
	private String text;

	public void fromNow() {
		start = SystemClock.uptimeMillis();
		time = 0;
	}

	public void capture() {
		time = SystemClock.uptimeMillis() - start;
	}

	/** Elapsed milliseconds at the last capture. */
	public long getTime() {
		return time;
	}

	@Override
	public String toString() {
		// Example: captures of 61200 and 61900 ms both give second 61, so the second call reuses
		// the text built by the first.
		if (time / 1000 != shownSecond) {
			shownSecond = time / 1000;
			text = TextUtils.formatmmss(time);
		}
		return text;
	}
}
