/*
 * Handles a tap on a chapter button: it plays the button sound, stores the bound index as the
 * static chapter, prepares it, clears dirtyFlag, flags the engine for a new level and shows the
 * win screen, then moves to the RenPin screen in boss mode, the sweep page when blocked, or else
 * the level screen.
 */
package com.brivira.mm.farmTD3;

import android.view.View;

final class GameModeClickListener implements View.OnClickListener {
	final TNTnew activity;
	private final int index;

	GameModeClickListener(TNTnew activity, int i) {
		this.activity = activity;
		this.index = i;
	}

	@Override
	public final void onClick(View view) {
        activity.playSound(activity.buttonSoundId);
        // prepareChapter gets only the activity, so chapter must be stored first.
        TNTnew.chapter = this.index;
        TNTnew.prepareChapter(activity);
        activity.dirtyFlag = false;
        activity.gameView.engine.newLevel = true;
        activity.showWinScreen();
        if (activity.bossMode){
        	activity.showRenPinScreen();
        } else {
        	if (activity.blocked){
        		activity.setupSaodangPage();
        	} else {
        		activity.showLevelScreen();
        	}
        }
	}
}
