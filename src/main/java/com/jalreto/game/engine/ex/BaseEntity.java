package com.jalreto.game.engine.ex;

import android.graphics.PointF;

/**
 * Entity whose bounds are two vectors: pos (top-left) and size (x width, y height).
 */
public class BaseEntity {
	public PointF pos = new PointF();
	public PointF size = new PointF();
	public boolean visible;
	public boolean enabled;

	public void setVisible(boolean v) {
		visible = v;
	}

	public void show() {
		visible = true;
		enabled = true;
	}

	public void onAction() {
	}

	public void onRender() {
	}
}
