/*
 * Serves as the tip dialog's end-of-animation callback: besides dismissing it, clears
 * activity.dialog so no hidden dialog is reshown later, and resets animationStopped so the engine
 * resumes.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;

import com.brivira.mm.farmTD3.checkin.ItemTipDialog;

/** Dismisses the item-tip dialog on animation end and clears the pending dialog. */
final class TrophyPurchaseAnimationEndListener implements Animation.AnimationListener {
	final TNTnew activity;

	private final ItemTipDialog dialog;

	TrophyPurchaseAnimationEndListener(TNTnew activity, ItemTipDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.dialog.dismiss();
		activity.dialog = null;
		// Assumes gameView and its engine exist.
		activity.gameView.engine.animationStopped = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
