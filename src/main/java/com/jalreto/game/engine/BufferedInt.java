/*
 * Keeps an int together with its decimal text, and rebuilds the text only when the value is set,
 * so toString builds no new string on each frame.
 */
package com.jalreto.game.engine;

/**
 * Counter whose text is built only when the value changes.
 */
public final class BufferedInt {
	private int value;
	/**
	 * Starts as "0" to match the default value, so toString is right before the first set.
	 */
	private String text = "0";

	public int getValue() {
		return value;
	}

	public void setValue(int v) {
		value = v;
		text = String.valueOf(v);
	}

	public void inc() {
		setValue(value + 1);
	}

	@Override
	public String toString() {
		return text;
	}
}
