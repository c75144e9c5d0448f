/*
 * Loads a pack of worlds from a game-pack resource: a short count, then that many int offsets,
 * each used to build an InfoWorld. Coins, score and rebate come from RecordPack, with defaults
 * when none is stored. recalcStats totals the world scores into the pack score and saves it.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.GamePak;
import com.jalreto.game.engine.InputStreamEx;

import java.util.ArrayList;

public final class InfoPack {
	public int uid = 0;
	private ArrayList<InfoWorld> worlds;
	public int coins;
	public long score;
	public float rebate;

	public InfoPack(int res) {
		ArrayList<InfoWorld> tmp = new ArrayList<InfoWorld>();
		try {
			InputStreamEx s = GamePak.getStreamEx(res);
			int total = s.readShort();
			int[] ofs = s.readInt(total);
			s.close();
			for (int i = 0; i < total; i++) {
				tmp.add(new InfoWorld(this, i, ofs[i]));
			}

			// With nothing saved, the pack starts with no coins, no score and rebate 1, which
			// leaves bonus prices unscaled.
			if (!RecordPack.load(this)) {
				this.coins = 0;
				this.score = 0;
				this.rebate = 1;
			}
			// Assigned only after every world is built and the record load returns, so after a
			// read failure worlds stays null.
			worlds = tmp;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void recalcStats() {
		score = 0;
		for (int i = 0, total = worlds.size(); i < total; i++) {
			InfoWorld w = worlds.get(i);
			score += w.score;
		}
		saveRec();
	}

	public ArrayList<InfoWorld> getWorlds() {
		return worlds;
	}

	public InfoWorld getWorld(int index) {
		return worlds.get(index);
	}

	public int getSize() {
		return worlds.size();
	}

	/**
	 * Linear search that returns the first world with the uid, or null.
	 */
	public InfoWorld getWorldByUid(int uid) {
		int i, total;
		for (i = 0, total = worlds.size(); i < total; i++) {
			InfoWorld tmp = worlds.get(i);
			if (tmp.uid == uid)
				return tmp;
		}
		return null;
	}

	public void saveRec() {
		RecordPack.save(this);
	}

	public int getSLI() {
		// The pack contributes a base of 0 to world and level SLI values.
		return 0;
	}

}
