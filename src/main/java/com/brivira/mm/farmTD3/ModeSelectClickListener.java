package com.brivira.mm.farmTD3;

import android.view.View;

/**
 * Plays the button sound and switches to view 2, page 2.
 */
final class ModeSelectClickListener implements View.OnClickListener {
	final TNTnew activity;

	ModeSelectClickListener(TNTnew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.playSound(activity.buttonSoundId);
		// Same sound-then-switch order as StartGameClickListener, but to page 2 of view 2.
		activity.setupView(2, 2);
	}
}
