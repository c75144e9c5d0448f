package com.jalreto.game.engine;

import android.graphics.Bitmap;

/**
 * Base of every object of a stage: a box (x, y, w, h) in buffer pixels, a speed and an angle, and
 * the visible / enabled / selected states. A new object is hidden and disabled until show().
 */
public class GameObject {
	public float x;
	public float y;
	public int w;
	public int h;
	/** Half width and half height. */
	public int cw;
	public int ch;
	public float vx;
	public float vy;
	public float angle;
	public boolean visible;
	public boolean enabled;
	public boolean selected;

	/** Bitmap from the pak or the resources (see Game.getBitmap). */
	public static Bitmap getBitmap(int id) {
		return Game.getBitmap(id);
	}

	public void show() {
		visible = true;
		enabled = true;
	}

	public void hide() {
		visible = false;
		enabled = false;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public void setEnabled(boolean v) {
		enabled = v;
	}

	public void setSize(int w, int h) {
		setWidth(w);
		setHeight(h);
	}

	public void setWidth(int v) {
		w = v;
		cw = v >> 1;
	}

	public void setHeight(int v) {
		h = v;
		ch = v >> 1;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float v) {
		x = v;
	}

	public void setY(float v) {
		y = v;
	}

	public void moveTo(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** True when the point lies in the box. */
	public boolean intersectPoint(int px, int py) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** Called by GameArray when the object is taken from the pool. */
	public void onReset() {
	}

	public void onAction() {
	}

	public void onRender() {
	}
}
