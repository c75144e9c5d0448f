/*
 * Shows the cheese collection as a scrolling list under a header with the collected count, and
 * rewards the player for tapping a newly unlocked cheese. onInitialize builds the shared static
 * paints, bitmaps, effects and list once. onEnter recomputes the header and clears any leftover
 * star and coin effects. onAction and onRender forward to the list, then the stars, then the coin,
 * so the effects draw above the list. A tap on a new cheese marks it and saves the list, adds
 * coins to the current pack, and starts a star burst and a coin animation at the item's centre.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameArray;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Label;
import com.jalreto.game.mousetrap.ui.UIList;
import com.jalreto.game.mousetrap.ui.UIListItem;

public final class StageCheeses extends GameStage implements
		UIList.OnItemClickListener {

	/**
	 * Public statics that are assigned only in onInitialize, so they stay null until this stage
	 * has been initialized.
	 */
	public static Bitmap cheese, cheeseunk, cheesenew;
	public static Paint font0, font1, font2, font3, font4;
	private static SafeBitmap back;
	private static GameArray<StarBling> etoiles;
	private static String lblTitle;
	private static String lblTotal;
	private static UIList list;
	private static Coin coin;

	@Override
	public void onInitialize() {
		coin = new Coin();
		lblTitle = Game.getResString(R.string.res_cheeses);
		etoiles = StarBling.createArray(16);
		cheese = Game.getBitmap(81);
		cheeseunk = Game.getBitmap(83);
		cheesenew = Game.getBitmap(82);

		font0 = Label.createLabelPaint(20.0f, 0xFFFFF600, true, false, true);
		font1 = Label.createLabelPaint(15.0f, 0xFFFFFFFF, false, false, true);
		font1.setTypeface(Typeface.DEFAULT);

		font2 = Label.createLabelPaint(15.0f, 0xFF808080, false, false, true);
		font2.setTypeface(Typeface.DEFAULT);

		font3 = Label.createLabelPaint(18.0f, 0xFFFFFFFF, true, false, true);
		font3.setTextAlign(Paint.Align.RIGHT);
		font3.setTypeface(Typeface.DEFAULT);

		font4 = Label.createLabelPaint(18.0f, 0xFF808080, true, false, true);
		font4.setTextAlign(Paint.Align.RIGHT);
		font4.setTypeface(Typeface.DEFAULT);

		back = new SafeBitmap(13);

		// The list starts at y=50 and is 100 pixels shorter than the buffer, so it ends 50 pixels
		// above the bottom and leaves the header row free for the title and total.
		list = new UIList();
		list.setX(0);
		list.setY(50);
		list.setWidth(Game.mBufferWidth);
		list.setHeight(Game.mBufferHeight - 100);
		list.setAdapter(new CheeseListAdapter(list));
		list.setOnItemClickListener(this);

		// Called last, after every static this stage renders with has been created.
		super.onInitialize();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		App.playMusic(0);
		updateCount();
		coin.clear();
		etoiles.clear();
		// The faster rate applies only while this stage is shown; onLeave sets it back to normal.
		Game.setRate(GameRate.faster);
	}

	private void updateCount() {
		// Unseen cheeses take priority over the completed label. For example, 12 unlocked with 3
		// new out of 40 reads "12 (3) / 40", and with none new it reads "12 / 40".
		if (CheeseManager.getTotalNew() > 0) {
			lblTotal = "" + CheeseManager.getTotalUnlocked() + " ("
					+ CheeseManager.getTotalNew() + ") / "
					+ CheeseManager.getTotalCheeses();
		} else if (CheeseManager.getCompleted()) {
			lblTotal = Game.getResString(R.string.res_done);
		} else {
			lblTotal = "" + CheeseManager.getTotalUnlocked() + " / "
					+ CheeseManager.getTotalCheeses();
		}
	}

	@Override
	public void onLeave() {
		Game.setRate(GameRate.normal);
		super.onLeave();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public boolean enterOnResume() {
		return false;
	}

	@Override
	public void onAction() {
		list.onAction();
		etoiles.onAction();
		coin.onAction();
	}

	@Override
	public void onRender() {
		back.draw();

		Game.drawText(lblTitle, 20, 30, font0);
		// font3 is right-aligned, so the total text ends at x=280 whatever its length.
		Game.drawText(lblTotal, 280, 30, font3);
		list.onRender();
		etoiles.onRender();
		coin.onRender();
	}

	@Override
	public void onBackButton() {
		Game.setStage(2);
	}

	@Override
	public void onItemClick(UIListItem item, UIList list) {
		// Every item's data must be a Cheese, or this cast throws.
		Cheese c = (Cheese) item.getData();
		// Taps on cheeses that are not new do nothing.
		if (c.isNew()) {
			// Centre of the tapped row, used for both effects. For example, a row at x=0 with
			// width 320 gives gx=160.
			int gx = (int) (item.getX() + (item.getWidth() / 2.0f));
			int gy = (int) (item.getY() + (item.getHeight() / 2.0f));
			StarBling.createExplosion(etoiles, gx, gy);
			// The cheese is marked and saved before the reward is chosen, so the checks below run
			// after it is recorded.
			c.clicked = true;
			CheeseManager.saveList();
			int gain;
			// Reward tiers: 100 when the collection is complete, 10 on every tenth discovery, 1
			// otherwise. For example, 20 discovered gives 10 and 21 gives 1.
			if (CheeseManager.getCompleted()) {
				gain = 100;
			} else if ((CheeseManager.getTotalDiscovered() % 10) == 0) {
				gain = 10;
			} else {
				gain = 1;
			}
			if (gain > 0) {
				App.sndCoin.play();
				App.curPack.coins += gain;
				App.curPack.saveRec();
				coin.startAnimAt(gx, gy, gain);
			}

			// Refreshes the header, since the new count has just dropped.
			updateCount();
		}
	}

}
