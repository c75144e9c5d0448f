package com.jalreto.game.engine;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * Text in a box. With auto size (the default) the box takes the size of the text; giving a width
 * or a height ends auto size, and the text is then placed in the box by its alignments and wrapped
 * at spaces when a line is wider than the box. Lines may also be cut with '\n'.
 */
public class Label extends GameObject {
	/** Alignments: 0 centre, 1 left (top), 2 right (bottom). */
	private byte hAlign;
	private byte vAlign;
	private boolean autoSize = true;
	private String text = "";
	private final Paint paint = createLabelPaint(20, Color.WHITE, false, false, true);
	private int measuredW;
	private int measuredH;
	/** Lines as drawn; null when they must be rebuilt. */
	private ArrayList<String> lines;

	public Label() {
		visible = true;
		enabled = true;
	}

	/** A text paint: size in pixels, ARGB colour, bold typeface, centred alignment, anti-aliasing. */
	public static Paint createLabelPaint(float size, int color, boolean bold, boolean centred, boolean antialias) {
		Paint p = new Paint();
		p.setTextSize(size);
		p.setColor(color);
		p.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		p.setTextAlign(centred ? Paint.Align.CENTER : Paint.Align.LEFT);
		p.setAntiAlias(antialias);
		return p;
	}

	public void setText(String t) {
		text = t == null ? "" : t;
		measure();
	}

	public void setText(int resId) {
		setText(Game.getResString(resId));
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	/** Font size in pixels. */
	public void setSize(float size) {
		paint.setTextSize(size);
		measure();
	}

	public void setAutoSize(boolean v) {
		autoSize = v;
		measure();
	}

	public void setHorizontalAlign(byte align) {
		hAlign = align;
	}

	public void setVerticalAlign(byte align) {
		vAlign = align;
	}

	/** 0 centres the text in the box, 1 puts it on the left; vertically it is centred. */
	public void setGravity(int gravity) {
		hAlign = (byte) gravity;
		vAlign = 0;
	}

	public void setW(int v) {
		setWidth(v);
	}

	public void setH(int v) {
		setHeight(v);
	}

	@Override
	public void setWidth(int v) {
		autoSize = false;
		super.setWidth(v);
		lines = null;
	}

	@Override
	public void setHeight(int v) {
		autoSize = false;
		super.setHeight(v);
	}

	public int getWidth() {
		return w;
	}

	/** Width of the widest line, unwrapped. */
	public int getMesuredWidth() {
		return measuredW;
	}

	/** Height of the lines, unwrapped. */
	public int getMesuredHeight() {
		return measuredH;
	}

	private void measure() {
		float mw = 0;
		String[] t = text.split("\n");
		for (String s : t)
			mw = Math.max(mw, paint.measureText(s));
		measuredW = (int) Math.ceil(mw);
		measuredH = (int) Math.ceil(t.length * paint.getFontSpacing());
		if (autoSize) {
			super.setWidth(measuredW);
			super.setHeight(measuredH);
		}
		lines = null;
	}

	/** Splits the text into lines no wider than the box (a single word may be wider). */
	private ArrayList<String> wrap() {
		ArrayList<String> r = new ArrayList<String>();
		for (String par : text.split("\n")) {
			String line = "";
			for (String word : par.split(" ")) {
				String next = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && !autoSize && paint.measureText(next) > w) {
					r.add(line);
					line = word;
				} else {
					line = next;
				}
			}
			r.add(line);
		}
		return r;
	}

	@Override
	public void onRender() {
		if (!visible)
			return;
		if (lines == null)
			lines = wrap();
		int tx;
		if (hAlign == 1) {
			paint.setTextAlign(Paint.Align.LEFT);
			tx = (int) x;
		} else if (hAlign == 2) {
			paint.setTextAlign(Paint.Align.RIGHT);
			tx = (int) x + w;
		} else {
			paint.setTextAlign(Paint.Align.CENTER);
			tx = (int) x + w / 2;
		}
		float lh = paint.getFontSpacing();
		float total = lines.size() * lh;
		float top = vAlign == 1 ? y : vAlign == 2 ? y + h - total : y + (h - total) / 2;
		top -= paint.getFontMetrics().ascent;
		for (int i = 0; i < lines.size(); i++)
			Game.drawText(lines.get(i), tx, (int) (top + i * lh), paint);
	}
}
