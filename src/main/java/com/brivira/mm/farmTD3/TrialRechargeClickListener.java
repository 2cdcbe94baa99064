/*
 * Records analytics, plays the button sound and sets difficultyLevel to 6 before handing the item
 * code to dialogHost.requestPurchase; the fee dialog closes right away, without waiting for the
 * purchase result.
 */
package com.brivira.mm.farmTD3;

import android.view.View;

import com.brivira.mm.farmTD3.checkin.ItemFeeDialog;

/** Starts the "rmb2daoju" payment and closes the dialog. */
final class TrialRechargeClickListener implements View.OnClickListener {
	final TNTnew activity;

	private final ItemFeeDialog dialog;

	TrialRechargeClickListener(final TNTnew activity,
	                           final ItemFeeDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		if (activity.analytics != null) {
			activity.analytics.recordEvent("goumaitili", "购买体力扩展", "");
		}
		activity.playSound(activity.buttonSoundId);
		activity.difficultyLevel = 6;
		activity.dialogHost.requestPurchase("rmb2daoju");
		this.dialog.dismiss();
	}
}
