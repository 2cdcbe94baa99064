package com.brivira.mm.farmTD3;

import android.view.animation.Animation;

import com.brivira.mm.farmTD3.checkin.RechargeDialog;
import com.brivira.mm.farmTD3.checkin.RechargeGiftDialog;

/**
 * When the gift dialog's animation ends, dismisses it and opens the
 * recharge dialog. When that one closes, the hidden dialog is shown again.
 */
final class ExchangeAnimationEndListener implements Animation.AnimationListener {
	final TNTnew activity;

	private final RechargeGiftDialog dialog;

	ExchangeAnimationEndListener(final TNTnew activity,
	                             final RechargeGiftDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// The listener is cleared before dismissing, so a second end callback sees null and does
		// nothing. The recharge dialog opens only once.
		if (dialog.getAnimationListener() != null) {
			dialog.setAnimationListener(null);
			dialog.dismiss();
			activity.eventOpen = false;

			final RechargeDialog rechargeDialog = new RechargeDialog(activity);
			// Kept as showItemDialog keeps its own, so a purchase there updates the trophies it shows.
			activity.dialogHost.activeDialog = rechargeDialog;
			// The nested listener reaches the activity through this instance's activity field.
			rechargeDialog.setCloseListener(new NestedAnimationEndListener(
					ExchangeAnimationEndListener.this, rechargeDialog));
			rechargeDialog.open();
		}
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
