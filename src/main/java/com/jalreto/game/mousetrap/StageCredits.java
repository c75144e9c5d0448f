/*
 * Shows a scrolling credits list in which each row has a flag and a name parsed from a packed text
 * resource. loadTradList turns each line into an Item, maps its language code to a flag bitmap id,
 * and computes the largest scroll offset. onAction turns vertical touch drags into an offset
 * clamped to that range, and onRender draws the rows shifted by that offset and clipped below the
 * title. The game rate in effect on entry is stored and put back on leave.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.jalreto.game.engine.AdMask;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GamePak;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.TouchScreen;

import java.util.ArrayList;
import java.util.HashMap;

public final class StageCredits extends GameStage {
	private static ArrayList<Item> data;
	private static Paint paint;
	private static Paint paint2;
	private static String title;
	/**
	 * ly is the touch y from the previous event, size is the largest allowed scroll offset, and
	 * offset is the current scroll in pixels.
	 */
	private static int ly;
	private static int size;
	private static int offset;
	private static GameRate rate;
	private static HashMap<String, Integer> flags;

	private static class Item {
		int flag;
		String name;
	}

	@Override
	public boolean enterOnResume() {
		return false;
	}

	@Override
	public void onInitialize() {
		title = Game.getResString(R.string.res_thanksyouto);
		paint = Label.createLabelPaint(20.0f, 0xFFFFF600, true, true, true);
		paint2 = Label.createLabelPaint(18.0f, 0xFFFFFFFF, true, false, false);
		paint2.setTypeface(Typeface.DEFAULT);
		loadTradList();
	}

	@Override
	public void onBackButton() {
		Game.setStage(9);
	}

	@Override
	public void onAction() {
		if (TouchScreen.eventDown) {
			ly = TouchScreen.y;
		} else if (TouchScreen.eventMoving) {
			// Dragging up increases the offset. For example, a finger moving from y=300 to y=280
			// adds 20 and moves the rows up by 20. When size is negative because the list fits on
			// screen, the two clamps together leave offset at 0.
			offset += ly - TouchScreen.y;
			ly = TouchScreen.y;
			if (offset > size)
				offset = size;
			if (offset < 0)
				offset = 0;
		}
	}

	@Override
	public void onRender() {
		Game.drawBitmap(Game.getBitmap(13));
		Game.drawText(title, Game.centerX(0), 40, paint);
		// Rows scrolled above y=65 are clipped so they never cover the title.
		Game.clipRect(0, 65, Game.mBufferWidth, Game.mBufferHeight);
		for (int i = 0; i < data.size(); i++) {
			Item em = data.get(i);
			// Row i sits at y=70+20*i-offset, and its text baseline is 10 pixels lower so it lines
			// up beside the flag.
			Game.drawBitmap(Game.getBitmap(em.flag), 20, 70 + i * 20 - offset);
			Game.drawText(em.name, 50, 70 + 10 + (i * 20) - offset, paint2);
		}
		Game.clipClear();
		AdMask.onRender();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		App.playMusic(0);
		// The previous rate is saved so that onLeave restores it exactly, rather than a fixed
		// rate.
		rate = Game.getRate();
		Game.setRate(GameRate.faster);
	}

	@Override
	public void onLeave() {
		super.onLeave();
		Game.setRate(rate);
	}

	/**
	 * Load trad List
	 */
	public void loadTradList() {
		String[] lines = GamePak.getText(376).split("\n");
		data = new ArrayList<Item>();

		for (int i = 0; i < lines.length; i++) {
			// Each line must look like "name_lang". A line with no underscore has no parts[1] and
			// throws.
			String[] parts = lines[i].split("_");
			Item em = new Item();
			em.name = parts[0];
			em.flag = lang2Flag(parts[1]);
			data.add(em);
		}
		// Scroll range: list height minus visible area
		size = (data.size() * 20)
				- (Game.mBufferHeight - (int) AdMask.getBufferHeight() - 90);
	}

	/**
	 * Convert Lang from trad list to flag img
	 * 
	 * @param lang
	 */
	public int lang2Flag(String lang) {
		// The map is built on the first call and shared by every later call through the static
		// field.
		if (flags == null) {
			flags = new HashMap<String, Integer>();
			flags.put("ar", 274);
			flags.put("cs", 133);
			flags.put("fr", 160);
			flags.put("da", 141);
			flags.put("de", 139);
			flags.put("el", 173);
			flags.put("es", 151);
			flags.put("hr", 182);
			flags.put("hu", 184);
			flags.put("id", 185);
			flags.put("it", 193);
			flags.put("nl", 247);
			flags.put("pl", 260);
			flags.put("pt", 265);
			flags.put("pt-rBR", 112);
			flags.put("ro", 270);
			flags.put("ru", 272);
			flags.put("sl", 285);
			flags.put("iw", 187);
			flags.put("lt", 215);
			flags.put("ko", 204);
			flags.put("sv", 279);
			flags.put("sr", 289);
			flags.put("uk", 310);
		}
		Integer fl = flags.get(lang);
		// Codes missing from the map, including any with stray whitespace, fall back to the bitmap
		// id 313.
		return fl != null ? fl.intValue() : 313;
	}
}
