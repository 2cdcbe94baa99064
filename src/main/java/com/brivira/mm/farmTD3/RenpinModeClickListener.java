package com.brivira.mm.farmTD3;

import android.view.View;
import android.widget.Toast;

/**
 * Click listener for the "renpin mode" (人品模式) button.
 * Shows a toast while sweepTutorialPending is set, otherwise enters renpin mode.
 */
final class RenpinModeClickListener implements View.OnClickListener {
	final TNTnew activity;

	RenpinModeClickListener(TNTnew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.blocked = false;
		activity.bossMode = false;
		activity.modeSelectPending = false;
		// A pending sweep tutorial blocks this mode. After the toast, bossMode stays false.
		if (activity.sweepTutorialPending) {
			Toast.makeText(TNTnew.instance,
					"完成横扫模式新手引导后即可开启", 0).show();
		} else {
			if (activity.analytics != null) {
				activity.analytics.recordEvent("click_renpinmoshi", "点击人品模式按钮", "");
			}
			// bossMode is cleared above and set to true only on this path.
			activity.bossMode = true;
			activity.showRenPinScreen();
		}
	}
}
