/*
 * Maps a selected button index from 1 to 6 to an activity action after playing the button sound;
 * any other index only plays the sound.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;

/**
 * Dispatches the selected button index to the matching activity action.
 */
final class GameActionListener implements IndexCallback {
	final TNTnew activity;

	GameActionListener(TNTnew activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(int index) {
		activity.playSound(activity.buttonSoundId);
		switch (index) {
			case 1:
				activity.openHelpScreen();
				break;
			case 2:
				activity.modeSelectPending = false;
				if (activity.analytics != null) {
					activity.analytics.recordEvent("click_renpinkaishi", "点击人品开始按钮", "");
				}
				// Index 2 spends one free renpin play unless autoFire is set; with no plays left
				// the purchase offer is shown instead.
				if (activity.energy > 0) {
					if (!activity.autoFire) {
						activity.energy--;
						SharedPreferences.Editor prefsEditor = TNTnew.prefs.edit();
						prefsEditor.putInt("renpinmianfeicishu", activity.energy);
						// Checked after the decrement: going from 5 to 4 stores a timestamp, going
						// from 4 to 3 does not.
						if (activity.energy >= 4) {
							prefsEditor.putLong("renpinmianfeishijian", System.currentTimeMillis());
						}
						prefsEditor.commit();
					}
					activity.enterRenpinMode();
					break;
				} else {
					activity.showRenpinPurchase();
					break;
				}
			case 3:
				activity.playLeaderboard();
				break;
			case 4:
				activity.setupView(2, 4);
				break;
			case 5:
				activity.setupView(3, 4);
				break;
			// Index 6 only records the analytics event.
			case 6:
				if (activity.analytics != null) {
					activity.analytics.recordEvent("click_renpinkaishi", "点击人品开始按钮", "");
				}
				break;
		}
	}
}
