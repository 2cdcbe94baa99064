// Stand-in for the game server's client library (not available); written from its callers.
package com.sdk.model;

/** One rank row: the player's id, nickname, map and score. */
public final class RankEntry {
	private final int rank;
	private final String title;
	private final int map;
	private final int score;

	public RankEntry(int rank, String title, int map, int score) {
		this.rank = rank;
		this.title = title;
		this.map = map;
		this.score = score;
	}

	/** The id of the player who holds this row. */
	public int getRank() {
		return rank;
	}

	public String getTitle() {
		return title;
	}

	public int getMap() {
		return map;
	}

	public int getScore() {
		return score;
	}

	@Override
	public String toString() {
		return "rank=" + rank + " title=" + title + " map=" + map + " score=" + score;
	}
}
