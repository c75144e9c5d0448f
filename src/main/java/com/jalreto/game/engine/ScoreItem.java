package com.jalreto.game.engine;

/**
 * One row of a high-score list.
 */
public final class ScoreItem {
	public double score;
	public String user;
	public String imageUrl;
	/** Texts shown: rank and user, and the score. */
	public String sUser;
	public String sScore;
	/** The row of the player of this device. */
	public boolean mine;
}
