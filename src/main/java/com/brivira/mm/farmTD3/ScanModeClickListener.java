package com.brivira.mm.farmTD3;

import android.view.View;

/**
 * Click listener for the "scan mode" (扫荡模式) button.
 * Sets {@link TNTnew#bossMode} to false, {@link TNTnew#modeSelectPending} to false,
 * records analytics, and starts the scanning level or shows scan page.
 */
final class ScanModeClickListener implements View.OnClickListener {
	final TNTnew activity;

	ScanModeClickListener(TNTnew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.bossMode = false;
		activity.modeSelectPending = false;
		if (activity.analytics != null) {
			activity.analytics.recordEvent("click_saodangmoshi", "点击扫荡模式按钮", "");
		}
		// While the sweep tutorial is pending, this skips the page and starts level 5 with
		// currentPage set to 4.
		if (activity.sweepTutorialPending) {
			activity.currentPage = 4;
			activity.analytics.recordEvent("hengsaoditu", "横扫地图5", "");
			activity.startSweepMap(5);
		} else {
			activity.setupSaodangPage();
		}
	}
}
