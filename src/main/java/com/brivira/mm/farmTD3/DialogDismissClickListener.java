/*
 * Closes the redeem-code dialog on click, first clearing the activity's dialogOpen flag so the
 * activity no longer treats a dialog as open.
 */
package com.brivira.mm.farmTD3;

import android.view.View;

import com.brivira.mm.farmTD3.checkin.RedeemCodeDialog;

/** Dismisses the dialog and resets dialogOpen flag. */
final class DialogDismissClickListener implements View.OnClickListener {
	final TNTnew activity;

	private final RedeemCodeDialog dialog;

	DialogDismissClickListener(TNTnew activity, RedeemCodeDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		activity.dialogOpen = false;
		this.dialog.dismiss();
	}
}
