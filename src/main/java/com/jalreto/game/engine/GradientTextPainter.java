package com.jalreto.game.engine;

import android.graphics.Paint;

/**
 * Painter of one fixed text: outlined, filled with a vertical gradient from colour 1 to colour 2
 * when they differ, else with the fill colour.
 */
public class GradientTextPainter extends Painter {
	private String text = "";
	private int color1;
	private int color2;
	private int fillColor = 0xFFFFFFFF;

	public void setText(String t) {
		text = t;
	}

	public void setSize(float size) {
		setFontSize(size);
	}

	public void setAlign(Paint.Align align) {
		setFontAlign(align);
	}

	public void setColor1(int color) {
		color1 = color;
		applyColors();
	}

	public void setColor2(int color) {
		color2 = color;
		applyColors();
	}

	public void setFillColor(int color) {
		fillColor = color;
		applyColors();
	}

	private void applyColors() {
		boolean gradient = color1 != color2;
		setUseGradient(gradient);
		setGradient1(gradient ? color1 : fillColor);
		setGradient2(color2);
	}

	/** Draws the text with its baseline at y. */
	public void draw(int x, int y) {
		draw(text, x, y);
	}
}
