/*
 * Quits the game on click: plays the button sound, stops the menu view if present, calls
 * loadScreenSize, logs out through ServerManager, records an exit event, closes the prompt and
 * finishes the activity.
 */
package com.brivira.mm.farmTD3;

import android.view.View;
import com.brivira.mm.farmTD3.checkin.ServerManager;
import com.jallatro.analytics.AppStats;

final class ExitGameListener implements View.OnClickListener {
	final TNTnew activity;

	ExitGameListener(TNTnew game) {
		this.activity = game;
	}

	@Override
	public void onClick(final View view) {
		this.activity.playSound(this.activity.buttonSoundId);
		if (this.activity.menuView != null) {
			this.activity.menuView.setRunning(false);
		}
		this.activity.loadScreenSize();
		ServerManager.getInstance().logout();
		AppStats.recordEvent("exit", "离开游戏", "1");
		this.activity.closeExitPrompt();
		this.activity.finish();
		// System.exit(0) ends the whole process right after finish(), so nothing queued after this
		// click gets to run.
		System.exit(0);
	}
}
