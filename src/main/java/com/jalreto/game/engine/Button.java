/*
 * Implements a tappable button drawn on the frame buffer. Each frame the stage calls onAction,
 * which reads the shared TouchScreen state to track a press that started inside the box, and then
 * onRender, which picks the pressed or normal background and icon from that state. A click counts
 * only when the finger goes down and comes up inside the button. The click sound plays in that
 * same frame, and onClick stays true until the next onAction.
 */
package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Push button: a background (normal and pressed, drawn into the box by Game.drawBitmap9), a
 * centred text and an icon. onAction() reads the touch screen; onClick is then true for
 * the one frame in which a press that began on the button is released on it, and the click sound
 * plays.
 */
public class Button extends GameObject {
	public boolean onClick;
	private String text;
	private Bitmap icon;
	/** Icon of the pressed state (ImageButton); the normal icon when null. */
	protected Bitmap iconDown;
	private Bitmap bg;
	private Bitmap bgDown;
	/** Icon alignment: 0 centred, 1 on the left at iconPadding from the edge. */
	private int iconAlign;
	private int iconPadding;
	/** Draws the text under the box instead of in it (ImageButton). */
	protected boolean textBelow;
	private GameSound sound;
	private boolean pressed;
	private boolean inside;
	/**
	 * A shared text paint from Label, 20 units in size, white. setTextColor and setTextSize change
	 * this button's own instance.
	 */
	private final Paint textPaint = Label.createLabelPaint(20, Color.WHITE, true, true, true);

	public Button() {
		visible = true;
		enabled = true;
	}

	/**
	 * A button at (x, y) of w by h; ninePatch: see setNinePatch; text and icon may be null; bg and
	 * bgDown the normal and pressed backgrounds (bgDown null: bg); sound plays on click (or null).
	 */
	public Button(int x, int y, int w, int h, boolean ninePatch, String text, Bitmap icon, Bitmap bg, Bitmap bgDown, GameSound sound) {
		// this() makes the button visible and enabled before the geometry and content are set.
		this();
		moveTo(x, y);
		setSize(w, h);
		this.text = text;
		this.icon = icon;
		this.bg = bg;
		this.bgDown = bgDown;
		this.sound = sound;
	}

	public void setW(int v) {
		setWidth(v);
	}

	public void setH(int v) {
		setHeight(v);
	}

	public void setText(String t) {
		text = t;
	}

	public void setText(int resId) {
		text = Game.getResString(resId);
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	public void setTextSize(int size) {
		textPaint.setTextSize(size);
	}

	/**
	 * Normal and pressed backgrounds. The second and fourth slots are not drawn by this engine (the
	 * game passes null there).
	 */
	public void setBackgrounds(Bitmap normal, Bitmap unused2, Bitmap down, Bitmap unused4) {
		bg = normal;
		bgDown = down;
	}

	/**
	 * Marks the backgrounds as nine-patch boxes. Every background is drawn into the box by
	 * Game.drawBitmap9 already, so nothing changes here.
	 */
	public void setNinePatch(boolean v) {
	}

	public void setSound(GameSound s) {
		sound = s;
	}

	/** The icon, or null for none. */
	public void setIcon(Bitmap b) {
		icon = b;
	}

	public void setIconAlign(int align) {
		iconAlign = align;
	}

	public void setIconPadding(int padding) {
		iconPadding = padding;
	}

	public Bitmap getIcon() {
		return icon;
	}

	/** Left of the icon in buffer pixels. */
	public int getIconX() {
		// Needs a non-null icon. Example: with the icon centred, x 10, width 100 and an icon 40
		// wide, the left edge is 10 + 30 = 40.
		return iconAlign == 1 ? (int) x + iconPadding : (int) x + (w - icon.getWidth()) / 2;
	}

	/** Top of the icon in buffer pixels. */
	public int getIconY() {
		return (int) y + (h - icon.getHeight()) / 2;
	}

	@Override
	public void onAction() {
		// Cleared on every call, so a click lasts exactly one frame and a hidden or disabled
		// button never reports one.
		onClick = false;
		if (!visible || !enabled) {
			// Dropping the press here keeps a button that is hidden mid-press from firing when it
			// shows again.
			pressed = false;
			return;
		}
		// A press begins only on the down event, so a finger that slides onto the button from
		// outside never arms it.
		if (TouchScreen.eventDown)
			pressed = intersectPoint(TouchScreen.x, TouchScreen.y);
		// Tracks whether the finger is still over an armed button. Sliding off shows the normal
		// state, and releasing there gives no click.
		inside = pressed && intersectPoint(TouchScreen.x, TouchScreen.y);
		// On release the click is decided by where the finger last was, and all press state resets
		// so the next touch starts fresh.
		if (TouchScreen.eventUp) {
			onClick = inside;
			pressed = false;
			inside = false;
			if (onClick && sound != null)
				sound.play();
		}
	}

	@Override
	public void onRender() {
		if (!visible)
			return;
		int ix = (int) x;
		int iy = (int) y;
		// The pressed look shows only while an armed touch is still inside, which matches the
		// condition for a click.
		boolean down = pressed && inside;
		Bitmap b = down && bgDown != null ? bgDown : bg;
		if (b != null)
			Game.drawBitmap9(b, ix, iy, w, h, null);
		Bitmap ic = down && iconDown != null ? iconDown : icon;
		if (ic != null)
			Game.drawBitmap(ic, getIconX(), getIconY());
		if (text != null) {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Font ascent is negative, so centring puts the baseline at (h - ascent - descent) /
			// 2. Example: h 50, ascent -18, descent 5 gives 31. Below the box the baseline is h -
			// ascent, so the glyph tops sit on the box's bottom edge.
			int ty = textBelow ? iy + h - (int) fm.ascent : iy + (int) ((h - fm.ascent - fm.descent) / 2);
			// The x passed is the box centre, so the text paint is expected to centre its text on
			// that point.
			Game.drawText(text, ix + w / 2, ty, textPaint);
		}
	}
}
