/*
 * Describes one purchasable bonus: price, title, description, the bonus uids it depends on, and
 * whether it is bought. The net price follows the current pack's rebate. Visibility requires every
 * dependency to be active. Buying spends coins from App.curPack, then unlock activates the bonus
 * through BonusManager, shows it in UnlockView and records it with RecordBonus.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class InfoBonus {
	private int price;
	private int netPrice;
	private String title;
	private String description;
	private int[] dependencies;

	protected int uid;
	protected boolean bought;

	public InfoBonus(int uid, String title, int price, String description, int... dep) {
		this.uid = uid;
		this.price = price;
		this.title = title;
		this.description = description;
		this.dependencies = dep;
		// RecordBonus.load may restore bought from saved data. When it reports no record, the
		// bonus starts unbought.
		if (!RecordBonus.load(this))
			this.bought = false;
		recalc();
	}

	public void recalc() {
		if (price==0) {
			netPrice = 0; 
		} else {
			// The rebate scales the price with truncation, and paid items have a floor of 1. For
			// example, 10 at rebate 0.5 costs 5, and 1 at rebate 0.3 costs 1. netPrice is cached,
			// so a new rebate only applies after recalc runs again.
			netPrice = (int) (price * App.curPack.rebate);
			if (netPrice<=0) netPrice = 1;
		}
	}

	public boolean isBought() {
		return bought;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public int getPrice() {
		return netPrice;
	}

	public boolean isVisible() {
		// A bought bonus always stays listed. One with net price 0 is never listed unless already
		// bought.
		if (bought)
			return true;
		if (netPrice <= 0)
			return false;

		int i, total;
		for (i = 0, total = dependencies.length; i < total; i++)
			if (!BonusManager.bn(dependencies[i]))
				return false;

		return true;
	}

	public boolean canBuy() {
		// App.superPow allows buying regardless of coins.
		return (App.curPack.coins >= netPrice || App.superPow);
	}

	public boolean buy() {
		if (!bought && netPrice > 0) {
			GoogleAnalytics.track("bonus/buy/" + title);
			App.sndBuy.play();
			App.curPack.coins -= netPrice;
			App.curPack.saveRec();
			return unlock();
		}
		return false;
	}

	public boolean unlock() {
		if (!bought) {
			// bought is set and saved only when BonusManager.activate accepts the uid.
			if (BonusManager.activate(uid)) {
				bought = true;
				UnlockView.show(title);
				RecordBonus.save(this);
				return true;
			}
		}
		return false;
	}
}
