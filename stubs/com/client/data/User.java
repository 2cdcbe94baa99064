// Stand-in for the game server's client library (not available); written from its callers.
package com.client.data;

/** The logged-in player: session, user and user info are this one object. */
public final class User {
	private final int userId;
	private String nickname = "";
	private int rankIndex;

	public User(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	/** The id that marks the player's rows in rank lists. */
	public int getRankId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/** 1 once the player has a score on the rank lists, else 0. */
	public int getRankIndex() {
		return rankIndex;
	}

	public void setRankIndex(int rankIndex) {
		this.rankIndex = rankIndex;
	}
}
