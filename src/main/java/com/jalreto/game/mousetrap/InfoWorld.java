/*
 * Holds one world read from the game pack: name, uid, lock and visibility flags, and the offsets
 * of its levels. Levels are built on the first getLevels call, which then recalculates the
 * finished, playable and score totals and saves them through RecordWorld. Until then, the totals
 * come from RecordWorld.load or default to 0, so summaries can show without reading every level.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.GamePak;
import com.jalreto.game.engine.InputStreamEx;

import java.util.ArrayList;

public final class InfoWorld {
	public InfoPack pack;
	public int uid;
	public String name;
	public boolean locked;
	public boolean visible;
	public int totalLevel;
	public int totalFinished;
	public int totalPlayable;
	public int score;
	public int index;
	public int[] ofs;

	private ArrayList<InfoLevel> levels;

	public InfoWorld(InfoPack pack, int index, int ofs) {
		try {
			InputStreamEx s = GamePak.getStreamEx(378, ofs);
			this.pack = pack;
			this.name = s.readLString();
			this.uid = s.readInt();
			int opts = s.readUnsignedByte();
			this.locked = (opts & (1 << 0)) != 0;
			this.visible = (opts & (1 << 1)) != 0;
			// totalLevel is read as a short and sizes the offset table read next. Each offset is
			// later passed to InfoLevel by position.
			this.totalLevel = s.readShort();
			this.ofs = s.readInt(totalLevel);
			this.index = index;
			if (!RecordWorld.load(this)) {
				this.score = 0;
				this.totalFinished = 0;
				this.totalPlayable = 0;
			}
			s.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isLocked() {
		return this.locked;
	}

	public void unlock() {
		// Only the first unlock saves and shows the unlock notice. Later calls do nothing.
		if (this.locked) {
			this.locked = false;
			this.saveRec();
			UnlockView.show(this.name);
		}
	}

	public ArrayList<InfoLevel> getVisibleLevel() {
		ArrayList<InfoLevel> ret = new ArrayList<InfoLevel>();
		int i, total;
		// Calling getLevels in the loop setup builds the list before this.levels is read.
		for (i = 0, total = getLevels().size(); i < total; i++) {
			InfoLevel le = this.levels.get(i);
			if (le.visible)
				ret.add(le);
		}
		return ret;
	}

	public ArrayList<InfoLevel> getLevels() {
		if (levels == null) {
			levels = new ArrayList<InfoLevel>();
			for (int i = 0; i < this.totalLevel; i++)
				levels.add(new InfoLevel(this, i));
			recalcStats();
		}
		return levels;
	}

	/**
	 * Requires the levels to be built, since it reads the list directly. getLevels runs it right
	 * after building them.
	 */
	public void recalcStats() {
		totalFinished = 0;
		totalPlayable = 0;
		score = 0;
		for (int i = 0; i < this.totalLevel; i++) {
			InfoLevel le = levels.get(i);
			if (le.visible)
				totalPlayable++;
			// Only finished levels add their best score.
			if (le.done) {
				totalFinished++;
				score += le.bestScore;
			}
		}
		this.saveRec();
	}

	public boolean isCompleted() {
		// Compares against all levels, hidden ones included, whereas getAccomplishment counts only
		// playable levels.
		return this.totalFinished == this.totalLevel;
	}

	public int getAccomplishment() {
		if (App.superPow)
			return 100;
		// Truncated percentage of finished over playable levels; for example, 3 of 8 gives 37. No
		// playable levels gives 0, and App.superPow forces 100.
		return totalPlayable <= 0 ? 0 : (int) (((float) totalFinished / (float) totalPlayable) * 100f);
	}

	public void saveRec() {
		RecordWorld.save(this);
	}

	public int getSLI() {
		// Worlds are spaced 110 apart, starting at 1. For example, index 2 gives 0 + 1 + 220 =
		// 221.
		return this.pack.getSLI() + (1 + (this.index * 110));
	}
}
