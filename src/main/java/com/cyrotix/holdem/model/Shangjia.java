package com.cyrotix.holdem.model;

/**
 * 上家: the player who bet last in the current round, with the round amount to match.
 */
public class Shangjia {
	private String id;
	private int type;
	private int score;

	/**
	 * Only score is read back; id and type are only ever set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getScore() {
		return score;
	}

	/**
	 * Replaced by each new last bet; followers must match this amount.
	 */
	public void setScore(int score) {
		this.score = score;
	}
}
