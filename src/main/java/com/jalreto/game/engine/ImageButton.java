package com.jalreto.game.engine;

import android.graphics.Bitmap;

/**
 * Icon button: an image centred in the box (a second image while pressed) and an optional text
 * under it. isClicked() and onClick() give the click of the last onAction().
 */
public class ImageButton extends Button {

	public ImageButton() {
		textBelow = true;
	}

	public ImageButton(int x, int y, int w, int h, String text, Bitmap image) {
		this(x, y, w, h, text, image, null);
	}

	public ImageButton(int x, int y, int w, int h, String text, Bitmap image, Bitmap imageDown) {
		super(x, y, w, h, false, text, image, null, null, null);
		iconDown = imageDown;
		textBelow = true;
	}

	public boolean isClicked() {
		return onClick;
	}

	public boolean onClick() {
		return onClick;
	}
}
