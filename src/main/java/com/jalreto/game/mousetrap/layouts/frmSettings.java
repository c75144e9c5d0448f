/*
 * Builds a settings screen of three buttons, five labels and three image toggles, and drives them
 * each frame by forwarding action and render calls. The lifecycle order matters: onEnter creates
 * every widget and only then sets ready; onAction and onRender do nothing while ready is false;
 * onLeave clears ready before releasing the background bitmap. All positions and sizes are fixed
 * numbers passed through LayoutUtils.s, which returns them unchanged.
 */
package com.jalreto.game.mousetrap.layouts;

import android.graphics.Color;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.ImageButton;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.tmp.ManagedBitmap;
import com.jalreto.game.mousetrap.R;

public final class frmSettings extends GameObject {
	public ManagedBitmap backgroundImage;
	public Button btnBackup;
	public Button btnCredits;
	public Button btnLanguages;
	public Label aliasLabel;
	public Label lblVersion;
	public Label soundLabel;
	public Label vibrateLabel;
	public ImageButton chkAlias;
	public ImageButton chkSound;
	public ImageButton chkVibrate;
	public Label titleLabel;
	/**
	 * True only from the end of onEnter until onLeave, and guards onAction and onRender, since the
	 * widget fields are null before the first onEnter.
	 */
	private boolean ready;

	public boolean isReady() {
		return ready;
	}

	/**
	 * Each call replaces every widget with a new instance. The flag is set last, so a partly built
	 * screen is never updated or drawn.
	 */
	public void onEnter() {
		// Released in onLeave; onRender draws it only while ready is true.
		backgroundImage = new ManagedBitmap(13);
		btnBackup = new Button();
		{
			// The three wide buttons stack with credits at y 264, backup at 316 and languages at
			// 368; each is 48 tall, so each gap is 4 (264 + 48 = 312, next at 316).
			btnBackup.setX(LayoutUtils.s(30));
			btnBackup.setY(LayoutUtils.s(316));
			btnBackup.setW(LayoutUtils.s(260));
			btnBackup.setH(LayoutUtils.s(48));
			btnBackup.setTextColor(Color.WHITE);
			btnBackup.setTextSize(LayoutUtils.s(20));
			btnBackup.setBackgrounds(getBitmap(356), null, getBitmap(355), null);
			btnBackup.setNinePatch(true);
			btnBackup.setText(R.string.backup);
			// A zero sound id leaves the button silent; any other id is looked up and attached.
			if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
				btnBackup.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
			}
		}
		btnLanguages = new Button();
		{
			btnLanguages.setX(LayoutUtils.s(30));
			btnLanguages.setY(LayoutUtils.s(368));
			btnLanguages.setW(LayoutUtils.s(260));
			btnLanguages.setH(LayoutUtils.s(48));
			btnLanguages.setTextColor(Color.WHITE);
			btnLanguages.setTextSize(LayoutUtils.s(20));
			btnLanguages.setBackgrounds(getBitmap(356), null, getBitmap(355), null);
			btnLanguages.setNinePatch(true);
			btnLanguages.setText(R.string.res_languages);
			if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
				btnLanguages.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
			}
		}
		soundLabel = new Label();
		{
			// The labels sit at x 24 on rows y 84, 144 and 204, 60 apart, and share those rows
			// with the toggles at x 240.
			soundLabel.setX(LayoutUtils.s(24));
			soundLabel.setY(LayoutUtils.s(84));
			soundLabel.setW(LayoutUtils.s(96));
			soundLabel.setH(LayoutUtils.s(48));
			soundLabel.setColor(Color.WHITE);
			soundLabel.setSize(LayoutUtils.s(18));
			soundLabel.setText(R.string.res_sound);
			soundLabel.setGravity(1);
		}
		vibrateLabel = new Label();
		{
			vibrateLabel.setX(LayoutUtils.s(24));
			vibrateLabel.setY(LayoutUtils.s(144));
			vibrateLabel.setW(LayoutUtils.s(96));
			vibrateLabel.setH(LayoutUtils.s(48));
			vibrateLabel.setColor(Color.WHITE);
			vibrateLabel.setSize(LayoutUtils.s(18));
			vibrateLabel.setText(R.string.res_vibrate);
			vibrateLabel.setGravity(1);
		}
		aliasLabel = new Label();
		{
			aliasLabel.setX(LayoutUtils.s(24));
			aliasLabel.setY(LayoutUtils.s(204));
			aliasLabel.setW(LayoutUtils.s(96));
			aliasLabel.setH(LayoutUtils.s(48));
			aliasLabel.setColor(Color.WHITE);
			aliasLabel.setSize(LayoutUtils.s(18));
			aliasLabel.setText(R.string.res_aliasing);
			aliasLabel.setGravity(1);
		}
		chkSound = new ImageButton();
		{
			// This toggle is on the sound row (y 84), and its icon is set from the same bitmap as
			// the other two toggles.
			chkSound .setX(LayoutUtils.s(240));
			chkSound .setY(LayoutUtils.s(84));
			chkSound .setW(LayoutUtils.s(64));
			chkSound .setH(LayoutUtils.s(64));
			chkSound .setTextColor(Color.WHITE);
			chkSound .setTextSize(LayoutUtils.s(20));
			chkSound .setIcon(getBitmap(358));
		}
		chkVibrate = new ImageButton();
		{
			chkVibrate.setX(LayoutUtils.s(240));
			chkVibrate.setY(LayoutUtils.s(144));
			chkVibrate.setW(LayoutUtils.s(64));
			chkVibrate.setH(LayoutUtils.s(48));
			chkVibrate.setTextColor(Color.WHITE);
			chkVibrate.setTextSize(LayoutUtils.s(20));
			chkVibrate.setIcon(getBitmap(358));
		}
		chkAlias = new ImageButton();
		{
			chkAlias.setX(LayoutUtils.s(240));
			chkAlias.setY(LayoutUtils.s(204));
			chkAlias.setW(LayoutUtils.s(64));
			chkAlias.setH(LayoutUtils.s(48));
			chkAlias.setTextColor(Color.WHITE);
			chkAlias.setTextSize(LayoutUtils.s(20));
			chkAlias.setIcon(getBitmap(358));
		}
		lblVersion = new Label();
		{
			// The version line spans y 60 to 84, between the title (y 12 to 62) and the first
			// settings row at y 84.
			lblVersion.setX(LayoutUtils.s(30));
			lblVersion.setY(LayoutUtils.s(60));
			lblVersion.setW(LayoutUtils.s(260));
			lblVersion.setH(LayoutUtils.s(24));
			lblVersion.setColor(Color.WHITE);
			lblVersion.setSize(LayoutUtils.s(14));
			lblVersion.setText(R.string.res_version);
			lblVersion.setGravity(0);
		}
		titleLabel = new Label();
		{
			// At x 0 and width 320, the title spans the full width that the 260-wide buttons leave
			// 30 on each side of.
			titleLabel.setX(LayoutUtils.s(0));
			titleLabel.setY(LayoutUtils.s(12));
			titleLabel.setW(LayoutUtils.s(320));
			titleLabel.setH(LayoutUtils.s(50));
			titleLabel.setColor(Color.YELLOW);
			titleLabel.setSize(LayoutUtils.s(20));
			titleLabel.setText(R.string.res_options);
			titleLabel.setGravity(0);
		}
		btnCredits = new Button();
		{
			btnCredits.setX(LayoutUtils.s(30));
			btnCredits.setY(LayoutUtils.s(264));
			btnCredits.setW(LayoutUtils.s(260));
			btnCredits.setH(LayoutUtils.s(48));
			btnCredits.setTextColor(Color.WHITE);
			btnCredits.setTextSize(LayoutUtils.s(20));
			btnCredits.setBackgrounds(getBitmap(356), null, getBitmap(355), null);
			btnCredits.setNinePatch(true);
			btnCredits.setText(R.string.res_credits);
			if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
				btnCredits.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
			}
		}
		// Set only after every widget exists.
		ready = true;
	}

	@Override
	public void onAction() {
		// Each widget gets its action call in a fixed order, and only once onEnter has finished.
		if (ready) {
			btnLanguages.onAction();
			btnBackup.onAction();
			soundLabel.onAction();
			vibrateLabel.onAction();
			aliasLabel.onAction();
			chkSound .onAction();
			chkVibrate.onAction();
			chkAlias .onAction();
			lblVersion.onAction();
			titleLabel.onAction();
			btnCredits.onAction();
		}
	}

	@Override
	public void onRender() {
		if (ready) {
			// The background is drawn before the widgets so they paint over it.
			Game.drawBitmap(backgroundImage.getBitmap());
			btnLanguages.onRender();
			btnBackup.onRender();
			soundLabel.onRender();
			vibrateLabel.onRender();
			aliasLabel.onRender();
			chkSound .onRender();
			chkVibrate.onRender();
			chkAlias .onRender();
			lblVersion.onRender();
			titleLabel.onRender();
			btnCredits.onRender();
		}
	}

	public void onLeave() {
		// Cleared before the bitmap is freed, so later onRender calls skip the drawing of the
		// freed bitmap. The widgets stay allocated until the next onEnter replaces them.
		ready = false;
		backgroundImage.free();
		// Only asks the runtime to collect garbage; when collection happens is not guaranteed.
		System.gc();
	}
}
