/*
 * Starts the level named by levelText: prepares the level, marks the engine's newLevel, calls
 * showWinScreen, then enters the parsed level with true and clears dirtyFlag.
 */
package com.brivira.mm.farmTD3;

import android.view.View;

final class LevelStartListener implements View.OnClickListener {
	private final String levelText;
	final TNTnew activity;

	LevelStartListener(TNTnew game , String levelText) {
		this.activity = game;
		this.levelText = levelText;
	}

	@Override
	public void onClick(View view) {
		this.activity.playSound(this.activity.buttonSoundId);
		this.activity.prepareLevel();
		this.activity.gameView.engine.newLevel = true;
		this.activity.showWinScreen();
		// parseInt throws NumberFormatException if levelText is not a decimal integer.
		final int level = Integer.parseInt(this.levelText);
		activity.enterLevel(true, level);
		this.activity.dirtyFlag = false;
		this.activity.playSound(this.activity.buttonSoundId);
	}
}
