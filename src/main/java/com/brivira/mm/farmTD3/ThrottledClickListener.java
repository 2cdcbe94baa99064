/*
 * Compares against lastTouchTime2 on the activity, so a click 1000 ms after the last accepted one
 * is dropped; an accepted click sets dirtyFlag and menuClicked before setupView.
 */
package com.brivira.mm.farmTD3;

import android.view.View;

/** Button throttled to a 1500 ms cooldown; switches to view 0, page 1. */
final class ThrottledClickListener implements View.OnClickListener {
	final TNTnew activity;

	ThrottledClickListener(TNTnew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (System.currentTimeMillis() - activity.lastTouchTime2 >= 1500L) {
			activity.lastTouchTime2 = System.currentTimeMillis();
			activity.playSound(activity.buttonSoundId);
			activity.dirtyFlag = true;
			activity.menuClicked = true;
			activity.setupView(0, 1);
		}
	}
}
