/*
 * Switches maps when a radio tab is checked, with a 500 ms debounce kept in the activity's
 * lastCheckTime.
 */
package com.brivira.mm.farmTD3;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class MapTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final TNTnew activity;

	MapTabCheckListener(final TNTnew game) {
		super();
		this.activity = game;
	}

	@Override
	public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
		final long currentTimeMillis = System.currentTimeMillis();
		// Only accepted switches update lastCheckTime; a check inside the window is undone by
		// unchecking that button, e.g. a tab checked 300 ms after a switch is cleared and the map
		// stays.
		if (currentTimeMillis - this.activity.lastCheckTime >= 500L) {
			this.activity.playSound(this.activity.buttonSoundId);
			this.activity.switchMap(checkedId);
			this.activity.lastCheckTime = currentTimeMillis;
		} else {
			((RadioButton) this.activity.findViewById(checkedId)).setChecked(false);
		}
	}
}
