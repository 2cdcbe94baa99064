/*
 * Records analytics, then while baseLives is below 3 and stored trophies cover
 * costArray[baseLives], pays that price, raises baseLives, bonusCount and bonusTotal by one and
 * saves the total and baseLives; short of trophies it opens the item dialog, and at the cap it
 * just closes the tip dialog.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.view.View;

import com.brivira.mm.farmTD3.checkin.ItemTipDialog;

/**
 * Buys one more use for costArray[baseLives] trophies while fewer than
 * the limit have been bought; opens the item dialog when trophies are short.
 */
final class TrophyPurchaseClickListener implements View.OnClickListener {
	final TNTnew activity;

	private final ItemTipDialog dialog;

	TrophyPurchaseClickListener(TNTnew activity, ItemTipDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		activity.playSound(activity.buttonSoundId);
		activity.difficultyLevel = -1;
		if (activity.analytics != null) {
			activity.analytics.recordEvent("click_ck_gouamai_shuihu", "点击游戏中窗口水壶购买按钮", "");
		}
		// Passes only while baseLives is below 3, so costArray is read at most at index 2; with
		// baseLives 1 the price is costArray[1] and baseLives becomes 2.
		if (activity.baseLives + 2 < 5) {
			if (TNTnew.prefs.getInt("trophyTotal", 0) >= activity.costArray[activity.baseLives]) {
				activity.setTrophyTotal(TNTnew.prefs.getInt("trophyTotal", 0)
						- activity.costArray[activity.baseLives]);
				activity.bonusCount++;
				activity.baseLives++;
				activity.bonusTotal++;
				SharedPreferences.Editor editor = TNTnew.prefs.edit();
				editor.putInt("trophyTotal", activity.getTrophyTotal());
				editor.putInt("jiaoshuizonggongcishu", activity.baseLives);
				editor.commit();
				if (activity.gameView != null && activity.gameView.engine != null) {
					activity.gameView.engine.showMessage(209, "");
				}
				dialog.dismissAnimated();
				activity.gameView.engine.animationStopped = false;
			} else {
				if (activity.isI189Channel()) {
					dialog.hide();
					activity.dialog = dialog;
				} else {
					activity.dialog = null;
				}
				activity.showItemDialog();
			}
		} else {
			dialog.dismissAnimated();
		}
	}
}
