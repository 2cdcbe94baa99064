/*
 * Records analytics and plays the sound, then either spends one stored trophy to refill bonusTotal
 * and persist the new total, or opens the item dialog when none are left.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.view.View;

import com.brivira.mm.farmTD3.checkin.ItemTipDialog;

/**
 * Spends one trophy to refill (bonusTotal = baseLives);
 * opens the item dialog when there are no trophies.
 */
final class FullStockClickListener implements View.OnClickListener {
	final TNTnew activity;

	private final ItemTipDialog dialog;

	FullStockClickListener(TNTnew activity, ItemTipDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		activity.playSound(activity.buttonSoundId);
		activity.difficultyLevel = -1;
		if (activity.analytics != null) {
			activity.analytics.recordEvent("click_ck_gouamai_xuman", "点击游戏中窗口蓄满购买按钮", "");
		}
		if (TNTnew.prefs.getInt("trophyTotal", 0) > 0) {
			// Updates the in-memory total first; the prefs write below reads it back through
			// getTrophyTotal, so this order matters. With 3 trophies, 2 are stored.
			activity.setTrophyTotal(TNTnew.prefs.getInt("trophyTotal", 0) - 1);
			activity.bonusTotal = activity.baseLives;
			activity.coinCount = 2;
			SharedPreferences.Editor editor = TNTnew.prefs.edit();
			editor.putInt("trophyTotal", activity.getTrophyTotal());
			editor.commit();
			if (activity.gameView != null && activity.gameView.engine != null) {
				activity.gameView.engine.showMessage(209, "");
			}
			dialog.dismissAnimated();
			activity.gameView.engine.animationStopped = false;
		} else {
			// On the I189 channel the tip dialog is hidden and parked in activity.dialog for
			// reshowing afterwards.
			if (activity.isI189Channel()) {
				dialog.hide();
				activity.dialog = dialog;
			} else {
				activity.dialog = null;
			}
			activity.showItemDialog();
		}
	}
}
