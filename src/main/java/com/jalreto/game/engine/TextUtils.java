package com.jalreto.game.engine;

import java.text.DateFormat;
import java.util.Date;

/**
 * Number and time texts.
 */
public final class TextUtils {
	private static final int[] ROMAN_VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
	private static final String[] ROMAN_DIGITS = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

	/** Milliseconds as "mm:ss" (minutes go past 59 when needed). */
	public static String formatmmss(long ms) {
		long s = ms / 1000;
		return format00((int) (s / 60)) + ":" + format00((int) (s % 60));
	}

	/** At least two digits: 7 gives "07". */
	public static String format00(int v) {
		return (v >= 0 && v < 10 ? "0" : "") + v;
	}

	/** Roman numeral of n (1 and up), in lower case when lower is true. */
	public static String toRoman(int n, boolean lower) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ROMAN_VALUES.length; i++) {
			while (n >= ROMAN_VALUES[i]) {
				sb.append(ROMAN_DIGITS[i]);
				n -= ROMAN_VALUES[i];
			}
		}
		return lower ? sb.toString().toLowerCase() : sb.toString();
	}

	/** Today's date in the device's short format. */
	public static String getNowDate() {
		return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
	}

	/** The time now in the device's short format. */
	public static String getNowTime() {
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
	}
}
