/*
 * Shows a speech bubble that follows a bloc, is sized to its text and switches itself off after 30
 * onAction calls. show must run first to set the size, text and parent.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Color;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public final class BubbleMessage extends GameObject {

	private BlocBase parent;
	private Label label;
	private int disp;

	public BubbleMessage() {
		super();
		label = new Label();
		label.setSize(14.0f);
		label.setAutoSize(false);
		label.setColor(Color.BLACK);
		label.setVerticalAlign((byte) 0);
		label.setHorizontalAlign((byte) 0);
	}

	@Override
	public void onAction() {
		if (visible && enabled) {
			// disp counts down from 30, and reaching zero disables the bubble, which also stops it
			// rendering.
			if (disp > 0) {
				disp--;
				if (disp <= 0) {
					enabled = false;
				}
			}
		}

	}

	@Override
	public void onRender() {
		if (visible && enabled) {
			// Anchors at the parent's horizontal center and top edge; the bubble is drawn cw to
			// the left of that point and h above it.
			if (parent != null) {
				setX((parent.x + parent.w / 2));
				setY(parent.y);
				label.setX(x - cw);
				label.setY(y - h);
			}
			Game.drawBitmap9(Game.getBitmap(357), (int) x - cw, (int) y - h, w, h, null);
			Game.drawBitmap(Game.getBitmap(364), x, y - 5);
			label.onRender();
		}
		
	}

	public void show(BlocBase p, String t) {
		label.setText(t);
		int labelWidth = label.getMesuredWidth();
		int labelHeight = label.getMesuredHeight();
		// Adds 24 pixels of padding around a minimum text area of 40 by 12, so a label 100 wide
		// gives width 124 and one 10 wide gives 64.
		setWidth(24 + Math.max(40, labelWidth));
		setHeight(24 + Math.max(12, labelHeight));
		disp = 30;
		cw = (w >> 1);
		ch = (h >> 1);
		label.setWidth(w);
		label.setHeight(h);
		enabled = true;
		visible = true;
		parent = p;
	}
}
