/*
 * When the recharge dialog's close animation ends, reshows the dialog a purchase listener hid and
 * stored in activity.dialog on the I189 channel, then dismisses the recharge dialog.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;

import com.brivira.mm.farmTD3.checkin.RechargeDialog;

/** Closes the recharge dialog and shows the previously hidden dialog again. */
final class NestedAnimationEndListener implements Animation.AnimationListener {
	final ExchangeAnimationEndListener parent;

	private final RechargeDialog dialog;

	NestedAnimationEndListener(final ExchangeAnimationEndListener parent,
                                      final RechargeDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		if (parent.activity.isI189Channel() && parent.activity.dialog != null) {
			if (parent.activity.gameView != null) {
				// Sets animationStopped so the game waits while the reshown dialog is up; the tip
				// dialog's end listeners clear it again.
				parent.activity.gameView.engine.animationStopped = true;
			}
			parent.activity.dialog.show();
			parent.activity.dialogShowing = true;
		}
		dialog.dismiss();
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
