/*
 * When an ItemTipDialog's dismiss animation ends, detaches itself from the dialog, dismisses it,
 * pauses the game engine and clears the activity's current dialog reference.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;

import com.brivira.mm.farmTD3.checkin.ItemTipDialog;

final class DismissAnimationListener implements Animation.AnimationListener {
	final TNTnew activity;
	private final ItemTipDialog dialog;

	DismissAnimationListener(TNTnew gameActivity, ItemTipDialog itemtipdialog) {
		this.activity = gameActivity;
		this.dialog = itemtipdialog;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Unregistering before dismissing means a later animation on the same dialog will not run
		// this teardown again.
		this.dialog.setAnimationListener((Animation.AnimationListener) null);
		this.dialog.dismiss();
		this.activity.gameView.engine.pause();
		this.activity.dialog = null;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
