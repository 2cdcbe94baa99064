/*
 * Bundles a rank list of LevelInfo entries with game figures kept as strings, so the whole
 * serializes as one object. The full constructor keeps the list it is given, while setItems stores
 * a new ArrayList built from its argument.
 */
package com.brivira.mm.farmTD3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A rank list (LevelInfo entries) as one serializable object; the engine stores it with a
 * snapshot of the finished game.
 */
public final class ItemList implements Serializable {

	/**
	 * Stored objects only read back while this id matches; changing it makes earlier ones
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private ArrayList items = new ArrayList();
	private Boolean newGame;
	private String speed, gameTime, difficulty, stage, level, escapes, cash, score, deadCount, slowLevel,
			towerCount, trophies;

	public ItemList() {
	}

	public ItemList(Boolean newGame, String speed, String gameTime, String difficulty, String stage, String level,
			String escapes, String cash, String score, String deadCount, String slowLevel, String towerCount,
			String trophies, ArrayList items) {
		this.newGame = newGame;
		this.speed = speed;
		this.gameTime = gameTime;
		this.difficulty = difficulty;
		this.stage = stage;
		this.level = level;
		this.escapes = escapes;
		this.cash = cash;
		this.score = score;
		this.deadCount = deadCount;
		this.slowLevel = slowLevel;
		this.towerCount = towerCount;
		this.trophies = trophies;
		this.items = items;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(List items) {
		// A new list, so later changes to the caller's list do not reach this one.
		this.items = new ArrayList(items);
	}
}
