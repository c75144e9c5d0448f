/*
 * Builds and caches the table of purchasable bonuses keyed by uid, reports whether a given uid was
 * bought, and runs the side effect tied to a bonus when activate is called. getBonus fills the
 * table on first use. Secret-level entries go in only for worlds whose accomplishment is 100 at
 * that moment, and clear drops the cache so the next call rebuilds it. Every bn helper reads the
 * bought flag through getBonus. The rebate entries write to App.curPack and then recalc every
 * cached entry, and buying a cheese goes through CheeseManager.
 */
package com.jalreto.game.mousetrap;

import android.util.SparseArray;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.TextUtils;

import java.util.ArrayList;

public final class BonusManager {

	// WORLD 2-55 : 9001 - 9054
	public final static int MAX_WORLD = 55;
	
	/**
	 * Lazily built uid-to-bonus table; null means the next getBonus call builds it again.
	 */
	private static SparseArray<InfoBonus> bonus = null;

	/**
	 * Entries are added out of uid order, but append falls back to a sorted insert, so valueAt
	 * walks them by ascending uid. Each trailing int given to an InfoBonus is the uid of another
	 * entry in this same table; for example, 204 names 203 and 302.
	 */
	public static SparseArray<InfoBonus> getBonus() {
		if (bonus == null) {
			SparseArray<InfoBonus> r = new SparseArray<InfoBonus>();

			// The name and text use i + 1 while the uid uses i, so uid 9001 carries the roman
			// numeral for 2.
			for (int i = 1; i < MAX_WORLD; i++) {
				addBonus(r, new InfoBonus(9000 + i, "I'm the boss "
						+ TextUtils.toRoman(i + 1, false), 0,
						"Yes, you are the boss of World " + (i + 1)));
			}
			addBonus(r, new InfoBonus(100, "Star Store", 0,
					"Buy this to unlock 'Star Store'"));
			// -------------STAR MASTER------------------------------------------------
			addBonus(r, new InfoBonus(101, "Star Master I", 10,
					"Obtain a star when you find the exit", 100));
			addBonus(r, new InfoBonus(102, "Star Master II", 20,
					"Obtain a star when you beat move limit", 101));
			addBonus(r, new InfoBonus(103, "Star Master III", 40,
					"Obtain a star when you beat time limit", 102));
			addBonus(r, new InfoBonus(200, "Coin Store", 0,
					"Buy this to unlock 'Coin Store'"));
			// ---------------COIN MASTER----------------------------------------------
			addBonus(r, new InfoBonus(201, "Coin Master I", 10,
					"Obtain a coin when you find the exit", 200, 101));
			addBonus(r, new InfoBonus(202, "Coin Master II", 20,
					"Obtain a coin when you beat move limit", 200, 102));
			addBonus(r, new InfoBonus(203, "Coin Master III", 40,
					"Obtain a coin when you beat time limit", 200, 103));
			addBonus(r, new InfoBonus(204, "Coin Master IV", 80,
					"Obtain a coin when you break a bloc", 203, 302));
			addBonus(r, new InfoBonus(205, "Coin Master V", 500,
					"Double the coin earning", 204));
			
			addBonus(r, new InfoBonus(600, "Score Store", 0,
					"Buy this to unlock 'Score Store'"));
			// -------------------SCORE MASTER ------------------------------------------
			addBonus(r, new InfoBonus(601, "Score Master I", 100,
					"Score increased by 10%", 600));
			// 9000 + 1 and 9000 + 2 are the boss entries for World 2 and World 3 built in the loop
			// above.
			addBonus(r, new InfoBonus(602, "Score Master II", 200,
					"Score increased by 25%", 601, 9000 + 1));
			addBonus(r, new InfoBonus(603, "Score Master III", 300,
					"Score increased by 50%", 602, 9000 + 2));
			addBonus(r, new InfoBonus(604, "Score Master IV", 400,
					"Score increased by 75%", 603));
			addBonus(r, new InfoBonus(605, "Score Master V", 500,
					"Score increased by 100%", 604));
			addBonus(r, new InfoBonus(301, "Feature Store", 10,
					"Buy this to unlock 'Feature Store'", 100, 200));
			// ------------- FEATURE MASTER ---------------------------------------------
			addBonus(r, new InfoBonus(302, "Feature Master I", 200,
					"Break weak bloc by clicking on it", 301));

			addBonus(r, new InfoBonus(400, "Secret Store", 50,
					"Buy this to unlock 'Secret Store'"));
			
			// ------------- SECRET MASTER ---------------------------------------------
			addBonus(r, new InfoBonus(401, "Secret Master I", 20,
					"Can buy secret levels", 400));

			addBonus(r, new InfoBonus(500, "Rebate Store", 0,
					"Buy this to unlock 'Rebate Store'"));
			// ------------- REBATE MASTER --------------------------------------------
			addBonus(r, new InfoBonus(501, "Rebate Master I", 100,
					"Reduce price by 5%", 500));
			addBonus(r, new InfoBonus(502, "Rebate Master II", 200,
					"Reduce price by 10%", 501));
			addBonus(r, new InfoBonus(503, "Rebate Master III", 300,
					"Reduce price by 15%", 502));
			addBonus(r, new InfoBonus(700, "VIP Store", 0, "Only VIP stuff"));
			addBonus(r, new InfoBonus(701, "I'm a VIP Ticket", 1000,
					"Make sure you get your VIP Ticket", 700));
			addBonus(r, new InfoBonus(702, "I'm a Supa Mouse", 6_000,
					"I know it, but it's a lot of fun...", 701));

			addBonus(r, new InfoBonus(800, "Cheese Store", 0,
					"Buy this to unlock 'Cheese Store'", 100, 200));
			// ---------------CHEESE LUCK----------------------------------------------
			addBonus(r, new InfoBonus(801, "More Luck I", 50,
					"Increase chance of finding cheese by 5%", 800));
			addBonus(r, new InfoBonus(802, "More Luck II", 100,
					"Increase chance of finding cheese by 10%", 801));
			addBonus(r, new InfoBonus(803, "More Luck III", 500,
					"Increase chance of finding cheese by 20%", 802));
			addBonus(r, new InfoBonus(804, "Buy a Cheese", 50,
					"Optain a random cheese", 803));

			// Secret levels of fully accomplished worlds
			for (int i = 1; i < MAX_WORLD; i++) {
				// Checked only while the table is built, so a world that reaches 100 later gets no
				// secret entry until clear() forces a rebuild.
				if (App.curPack.getWorld(i).getAccomplishment() == 100) {
					// uid 10000 + i matches the world index i that activate recovers, while the
					// label uses i + 1 through format00; i = 4 gives uid 10004 labelled for world
					// 5.
					addBonus(
							r,
							new InfoBonus(10000 + i, "Secret S"
									+ TextUtils.format00(i + 1) + "-1", 50,
									"Secret level", 401));
				}
			}
			bonus = r;
		}
		return bonus;
	}

	public static void clear() {
		bonus = null;
	}

	/**
	 * Only ever lowers the rebate. With the rebate already at 0.85, buying 501 (0.95) fails the
	 * test, and nothing is saved or recalculated.
	 */
	private static void applyRebate(float val) {
		if (App.curPack.rebate > val) {
			App.curPack.rebate = val;
			App.curPack.saveRec();
			recalc();
		}
	}

	/**
	 * Asks every cached entry to recompute itself after the rebate changes.
	 */
	private static void recalc() {
		SparseArray<InfoBonus> list = getBonus();
		int n = list.size();
		for (int i = 0; i < n; i++) {
			InfoBonus item = list.valueAt(i);
			item.recalc();
		}
	}

	/**
	 * Returns a new list of the entries whose isVisible is true, in ascending uid order.
	 */
	public static ArrayList<InfoBonus> getAvailableBonus() {
		ArrayList<InfoBonus> r = new ArrayList<InfoBonus>();
		SparseArray<InfoBonus> list = getBonus();
		int n = list.size();
		for (int i = 0; i < n; i++) {
			InfoBonus item = list.valueAt(i);
			if (item.isVisible()) {
				r.add(item);
			}
		}
		return r;
	}

	/**
	 * append keeps keys sorted even when called out of order, and a repeated uid replaces the
	 * earlier entry.
	 */
	private static void addBonus(SparseArray<InfoBonus> r, InfoBonus b) {
		r.append(b.uid, b);
	}

	/**
	 * False for any uid not in the table, such as a secret level whose world was not complete when
	 * the table was built.
	 */
	public static boolean bn(int key) {
		InfoBonus bb = getBonus().get(key);
		return bb != null ? bb.bought : false;
	}

	public static boolean bnSupaMouse() {
		return bn(702);
	}

	public static boolean bnExitStar() {
		return bn(101);
	}

	public static boolean bnMoveStar() {
		return bn(102);
	}

	public static boolean bnTimeStar() {
		return bn(103);
	}

	public static boolean bnExitCoin() {
		return bn(201);
	}

	public static boolean bnMoveCoin() {
		return bn(202);
	}

	public static boolean bnTimeCoin() {
		return bn(203);
	}

	public static boolean bnBreakCoin() {
		return bn(204);
	}
	
	public static boolean bnDoubleCoin() {
		return bn(205);
	}
	
	public static boolean bnScore10() {
		return bn(601);
	}
	public static boolean bnScore25() {
		return bn(602);
	}
	public static boolean bnScore50() {
		return bn(603);
	}
	public static boolean bnScore75() {
		return bn(604);
	}
	public static boolean bnScore100() {
		return bn(605);
	}
	
	public static boolean bnBreaker() {
		return bn(302);
	}

	public static boolean bnCheeseLuckI() {
		return bn(801);
	}

	public static boolean bnCheeseLuckII() {
		return bn(802);
	}

	public static boolean bnCheeseLuckIII() {
		return bn(803);
	}

	/**
	 * Returns whether the bought entry should be hidden afterwards; only 804 returns false. Uids
	 * without a case that fall outside the secret range do nothing here.
	 */
	public static boolean activate(int uid) {
		boolean hideAfter = true;

		switch (uid) {
		case 501:
			applyRebate(0.95f);
			break;
		case 502:
			applyRebate(0.90f);
			break;
		case 503:
			applyRebate(0.85f);
			break;
		case 804:
			buyAcheese();
			hideAfter = false;
			break;
		default:
			// Secret uids map back to their world, so 10007 gives wi = 7. The strict bounds admit
			// 10001 to 10054, the same range the build loop can create.
			if (uid > 10000 && uid < 10000 + MAX_WORLD) {
				int wi = (uid - 10000);
				unlockLevel(wi, 100);
			}
			break;

		}
		return hideAfter;
	}

	/**
	 * Unlocks and reveals the level that getLevels().get(li) returns for world wi, then persists
	 * that level.
	 */
	private static void unlockLevel(int wi, int li) {
		InfoWorld w = App.curPack.getWorld(wi);
		InfoLevel lvl = w.getLevels().get(li);
		lvl.locked = false;
		lvl.visible = true;
		lvl.saveRec();
	}

	/**
	 * Clears 804's bought flag so bn(804) keeps reporting false. It then awards one cheese from
	 * getRandom(null), which skips the per-level chance roll. A null result leaves the counts and
	 * the file untouched.
	 */
	private static void buyAcheese() {
		App.sndClick.play();
		InfoBonus bb = getBonus().get(804);
		if (bb != null) {
			bb.bought = false;
		}
		Cheese cheese = CheeseManager.getRandom(null);
		if (cheese != null) {
			cheese.count++;
			UnlockView.show(Game.getResString(R.string.res_cheeses) + " '"
					+ cheese.name + "'");
			CheeseManager.saveList();
		}
	}

}
