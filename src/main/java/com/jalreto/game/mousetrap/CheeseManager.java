/*
 * Loads the cheese catalog from a packaged stream, merges the player's saved counts and clicked
 * flags from cheeses.dat, and keeps tallies of owned, new and locked cheeses. getList builds the
 * list once and then calls load. load and save each reset and recompute the tallies, and
 * updateStats does the same without touching any file. getRandom picks a cheese by rarity weight,
 * gated by a per-level chance roll when a level is given.
 */
package com.jalreto.game.mousetrap;

import android.util.SparseArray;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GamePak;
import com.jalreto.game.engine.InputStreamEx;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.OutputStreamEx;

import java.io.File;

public final class CheeseManager {
	private static final String DATAFILE = "cheeses.dat";
	private static SparseArray<Cheese> list = null;

	/**
	 * These tallies are derived from the list: clearStats resets them and computeStats adds one
	 * cheese.
	 */
	private static int totalCheeses;
	private static int totalDiscovered;
	private static int totalLocked;
	private static int totalUnlocked;
	/**Unlocked but not clicked yet*/
	private static int totalNew;
	/**
	 * Sum of every catalog rarity; it is the range of the weighted pick in getRandom.
	 */
	private static int totalRarity;

	public static final SparseArray<Cheese> getList() {
		if (list == null) {
			list = new SparseArray<Cheese>();
			try {
				// Catalog layout is a short count, then for each cheese an int id, a short rarity
				// and a readLString name.
				InputStreamEx s = GamePak.getStreamEx(377);
				int cheeseCount = s.readShort();
				totalRarity = 0;
				short rarity;
				for (int i = 0; i < cheeseCount; i++) {
					int cheeseId = s.readInt();
					rarity = s.readShort();
					String cheeseName = s.readLString();
					list.put(cheeseId, new Cheese(cheeseId, cheeseName, rarity));
					totalRarity += rarity;
				}
				s.close();
				
				// Saved entries are matched by id, so load runs only after the whole catalog is
				// read.
				load(list);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return list;
	}

	public static final void updateStats() {
		SparseArray<Cheese> l = getList();
		clearStats(l);
		for (int i=0;i<totalCheeses;i++) {
			Cheese c = l.valueAt(i);
			computeStats(c);
		}
	}

	public static final boolean getCompleted() {
		// Reflects the tallies from the last load, save or updateStats: every cheese owned and
		// none left unclicked.
		return totalUnlocked == totalCheeses && totalNew == 0;
	}

	private static final void computeStats(Cheese c) {
		if (c.count > 0) {
			if (!c.clicked) {totalNew++;}
			else {totalDiscovered++;}
			totalUnlocked++;
		} else {
			totalLocked++;
		}
	}

	public static final int getTotalDiscovered() {
		return totalDiscovered;
	}

	public static final int getTotalCheeses() {
		return totalCheeses;
	}

	public static final int getTotalUnlocked() {
		return totalUnlocked;
	}

	public static final int getTotalLocked() {
		return totalLocked;
	}

	public static final int getTotalNew() {
		return totalNew;
	}

	public static final Cheese getRandom(InfoLevel lvl) {
		Cheese cheese = null;
		// With superPow, every cheese is equally likely and the level gate is skipped.
		if (App.superPow) {
			int i = MathUtils.randomi(getList().size());
			cheese = getList().valueAt(i);
		} else {
			int chance = 0;
			if (lvl != null) {
				// Levels in world index 0 or below, or with solocked set, never give a cheese.
				if (lvl.world.index <= 0) return cheese;
				if (lvl.solocked) return cheese;
				
				// chance is an int, so each multiplier truncates. For a done level 50 becomes 52,
				// then 57, then 68. An undone level's 5 stays 5, stays 5, then becomes 6.
				if (lvl.done) {
					chance = 50;
				} else {
					chance = 5;
				}
				if (BonusManager.bnCheeseLuckI()) {
					chance *= 1.05;
				}
				if (BonusManager.bnCheeseLuckII()) {
					chance *= 1.1;
				}
				if (BonusManager.bnCheeseLuckIII()) {
					chance *= 1.2;
				}
				// A roll above chance gives nothing, and a null level skips this gate entirely.
				int luck = MathUtils.randomi(100);
				if (luck > chance) {
					return cheese; // Nothin'
				}
			}
			// Get the random cheese, weighted by rarity
			int n = getList().size();
			int r = MathUtils.randomi(totalRarity);
			for (int i=0;i<n;i++) {
				Cheese c = getList().valueAt(i);
				if (r < c.rarity) {
					cheese = c;
					break;
				} else {
					r-=c.rarity;
				}
			}
		}
		return cheese;
	}

	public static final Cheese get(int cheeseid) {
		return getList().get(cheeseid);
	}

	public static void saveList() {
		if (list != null) save(list);
	}

	public static final boolean hasNew() {
		return totalNew > 0;
	}
	
	public static void clear() {
		list = null;
	}


	private static final void load(SparseArray<Cheese> l) {
		clearStats(l);
		File f = Game.getFile(DATAFILE);
		boolean exists = f.exists();
		try {
			if (exists) {
				InputStreamEx s = new InputStreamEx(f);
				// Saved ids missing from the catalog are skipped, and catalog cheeses absent from
				// the file keep count 0 and clicked false.
				int cheeseCount = s.readShort();
				for (int i=0;i<cheeseCount;i++) {
					int id = s.readInt();
					int count = s.readInt();
					boolean clicked = s.readBoolean();
					Cheese ch =l.get(id);
					if (ch != null) {
						ch.count = count;
						ch.clicked = clicked;
					}
				}
				s.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < l.size(); i++) {
			computeStats(l.valueAt(i));
		}
	}

	private static final void save(SparseArray<Cheese> l) {
		clearStats(l);
		File f = Game.getFile(DATAFILE);
		try {
			OutputStreamEx ou = new OutputStreamEx(f);
			int cheeseCount = l.size();
			// Writes the layout that load reads (a short count, then an int id, an int count and a
			// boolean clicked per cheese) and recomputes the tallies as it goes.
			ou.writeShort(cheeseCount);
			for (int i=0;i<cheeseCount;i++) {
				Cheese ch = l.valueAt(i);
				ou.writeInt(ch.id);
				ou.writeInt(ch.count);
				ou.writeBoolean(ch.clicked);
				computeStats(ch);
			}
			ou.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static final void clearStats(SparseArray<Cheese> l) {
		totalNew = 0;
		totalLocked = 0;
		totalUnlocked = 0;
		totalDiscovered = 0;
		totalCheeses = l !=null ?  l.size() : 0;
	}

}
