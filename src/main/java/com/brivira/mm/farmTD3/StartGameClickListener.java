package com.brivira.mm.farmTD3;

import android.view.View;

/**
 * Plays the button sound and switches to view 2, page 3.
 */
final class StartGameClickListener implements View.OnClickListener {
	final TNTnew activity;

	StartGameClickListener(TNTnew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.playSound(activity.buttonSoundId);
		// Plays the sound first, then opens view 2, page 3. ModeSelectClickListener uses page 2.
		activity.setupView(2, 3);
	}
}
