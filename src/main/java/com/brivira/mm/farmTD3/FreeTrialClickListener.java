/*
 * Records analytics, plays the button sound and sets difficultyLevel to 6, then either pays 25
 * stored trophies for 4 free renpin plays and enters renpin mode, or opens the item dialog when
 * trophies are short.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.view.View;

import com.brivira.mm.farmTD3.checkin.ItemFeeDialog;

/**
 * Buys renpin-mode plays with trophies.
 * Deducts 25 trophies and grants 4 free plays.
 */
final class FreeTrialClickListener implements View.OnClickListener {
	final TNTnew activity;

	private final ItemFeeDialog dialog;

	FreeTrialClickListener(final TNTnew activity,
	                       final ItemFeeDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		if (activity.analytics != null) {
			activity.analytics.recordEvent("goumaitili", "购买体力扩展", "");
		}
		activity.playSound(activity.buttonSoundId);
		activity.difficultyLevel = 6;
		// The balance is read from prefs, not an in-memory total; with 30 trophies the stored
		// total becomes 5.
		if (TNTnew.prefs.getInt("trophyTotal", 0) >= 25) {
			final SharedPreferences.Editor editor = TNTnew.prefs.edit();
			editor.putInt("trophyTotal",
					TNTnew.prefs.getInt("trophyTotal", 0) - 25);
			editor.putInt("renpinmianfeicishu", 4);
			activity.energy = 4;
			if (activity.energy >= 4) {
				editor.putLong("renpinmianfeishijian",
						System.currentTimeMillis());
			}
			editor.commit();
			activity.enterRenpinMode();
			this.dialog.dismiss();
		} else {
			// On the I189 channel the dialog is hidden and kept in activity.dialog so it can be
			// reshown later.
			if (activity.isI189Channel()) {
				this.dialog.hide();
				activity.dialog = this.dialog;
			} else {
				activity.dialog = null;
				this.dialog.dismiss();
			}
			activity.showItemDialog();
		}
	}
}
