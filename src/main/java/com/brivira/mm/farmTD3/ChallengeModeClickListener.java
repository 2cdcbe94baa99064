package com.brivira.mm.farmTD3;

import android.view.View;
import android.widget.Toast;

/**
 * Click listener for the "challenge mode" (挑战模式) button.
 * Shows a toast while autoFire is set, otherwise opens the achievement
 * list or the map choice.
 */
final class ChallengeModeClickListener implements View.OnClickListener {
	final TNTnew activity;

	ChallengeModeClickListener(TNTnew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.blocked = false;
		activity.bossMode = false;
		activity.modeSelectPending = false;
		// autoFire blocks this mode, but the flags above are still reset first.
		if (activity.autoFire) {
			Toast.makeText(TNTnew.instance,
					"完成人品模式新手引导后即可开启", 0).show();
		} else {
			if (activity.analytics != null) {
				activity.analytics.recordEvent("click_tiaozhanmoshi", "点击挑战模式按钮", "");
			}
			if (activity.achievementsLocked) {
				// The current chapter is saved in pendingType before chapter is forced to 3 for
				// the achievement list.
				activity.pendingType = TNTnew.chapter;
				TNTnew.chapter = 3;
				activity.expandAchievementList(true, 2);
			} else {
				activity.setupMapChoice();
			}
		}
	}
}
