/*
 * Once the animation finishes, dismisses the item-tip dialog and lets the game engine resume by
 * clearing animationStopped; the start and repeat callbacks do nothing.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;

import com.brivira.mm.farmTD3.checkin.ItemTipDialog;

/** Dismisses the item-tip dialog and clears animationStopped. */
final class AnimationEndDismissListener implements Animation.AnimationListener {
	final TNTnew activity;
	private final ItemTipDialog dialog;

	AnimationEndDismissListener(final TNTnew activity,
	                            final ItemTipDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		this.dialog.dismiss();
		// Assumes gameView and its engine exist when the animation ends.
		activity.gameView.engine.animationStopped = false;
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
