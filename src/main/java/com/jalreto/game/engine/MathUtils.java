package com.jalreto.game.engine;

import java.util.Random;

/**
 * Boxes, interpolations (t runs from 0 at a to 1 at b) and random numbers.
 */
public final class MathUtils {
	private static final Random RANDOM = new Random();

	/** True when box a (corners ax1,ay1 - ax2,ay2) lies inside box b. */
	public static boolean BoxInBox(int ax1, int ay1, int ax2, int ay2, int bx1, int by1, int bx2, int by2) {
		return ax1 >= bx1 && ay1 >= by1 && ax2 <= bx2 && ay2 <= by2;
	}

	/** True when boxes a and b overlap; boxes that only touch do not. */
	public static boolean BoxIntersect(int ax1, int ay1, int ax2, int ay2, int bx1, int by1, int bx2, int by2) {
		return ax1 < bx2 && bx1 < ax2 && ay1 < by2 && by1 < ay2;
	}

	public static float lerpLinear(float a, float b, float t) {
		return a + (b - a) * t;
	}

	/** Starts slowly, ends fast. */
	public static float lerpAccelerate(float a, float b, float t) {
		return a + (b - a) * t * t;
	}

	/** Starts fast, ends slowly. */
	public static float lerpDecelerate(float a, float b, float t) {
		float u = 1 - t;
		return a + (b - a) * (1 - u * u);
	}

	/** Goes from a to b at t 0.5 and back to a at t 1, smoothly. */
	public static float lerpBackAndForth(float a, float b, float t) {
		return a + (b - a) * (float) (1 - Math.cos(2 * Math.PI * t)) / 2;
	}

	public static boolean randomb() {
		return RANDOM.nextBoolean();
	}

	/** 0 to n - 1. */
	public static int randomi(int n) {
		return RANDOM.nextInt(n);
	}

	/** a to b - 1. */
	public static int randomi(int a, int b) {
		return a + RANDOM.nextInt(b - a);
	}

	public static double toRadian(int degrees) {
		return Math.toRadians(degrees);
	}
}
