/*
 * Holds one level's static data, read from the game pack at the offset its world lists, plus the
 * player's records applied by RecordLevel. The isBest methods compare a new result against the
 * stored one. getSLI derives a number from the world's value and the level's position.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.GamePak;
import com.jalreto.game.engine.InputStreamEx;

public final class InfoLevel {

	public int offset;
	public InfoWorld world;
	public String name;
	public int uid;
	public int index;
	public int bestMoves;
	public long bestTime;
	public boolean locked;
	public boolean done;
	public boolean visible;
	public boolean solocked;

	public int bestScore;

	public boolean coinMove;
	public boolean coinTime;
	public boolean coinExit;

	public boolean starMove;
	public boolean starTime;
	public boolean starExit;

	public long leastTime;
	public int leastMoves;
	public long maxTime;
	public int maxMoves;

	public InfoLevel(InfoWorld world, int index) {

		try {
			// Fields are read in this order: name, uid, an option byte, least time as int, least
			// moves as unsigned byte, max time as int, max moves as unsigned byte.
			InputStreamEx stream = GamePak.getStreamEx(378, world.ofs[index]);
			this.offset = world.ofs[index];
			this.name = stream.readLString();
			this.uid = stream.readInt();
			int opts = stream.readUnsignedByte();
			// Option bits: bit 0 is locked, bit 1 is visible, bit 2 is solocked.
			this.locked = (opts & (1 << 0)) != 0;
			this.visible = (opts & (1 << 1)) != 0;
			this.solocked = (opts & (1 << 2)) != 0;

			this.leastTime = stream.readInt();
			this.leastMoves = stream.readUnsignedByte();

			this.maxTime = stream.readInt();
			this.maxMoves = stream.readUnsignedByte();

			this.world = world;
			this.index = index;
			// Saved progress is applied only after the static fields, world and index are set.
			RecordLevel.load(this);
			stream.close();

		} catch (Exception e) {
			// On a read error, the object keeps the fields set before the failure, and the rest
			// stay at Java defaults.
			e.printStackTrace();
		}
	}

	/**
	 * A stored 0 means no record yet, so any result counts as best. Otherwise fewer moves or less
	 * time wins; for example, best 12 and 10 moves returns true.
	 */
	public boolean isBestMove(int moves) {
		return (this.bestMoves == 0 || this.bestMoves > moves);
	}

	public boolean isBestTime(long time) {
		return (this.bestTime == 0 || this.bestTime > time);
	}

	/**
	 * Unlike moves and time, a higher score is better here.
	 */
	public boolean isBestScore(int score) {
		return (this.bestScore == 0 || this.bestScore < score);
	}

	public void saveRec() {
		RecordLevel.save(this);
	}

	public int getSLI() {
		// Levels count from 1 above the world's value. For example, level index 3 in world index 2
		// gives 221 + 4 = 225.
		return this.world.getSLI() + (1 + this.index);
	}
}
