/*
 * Turns cancelling the payment-choice dialog into a CANCEL pay event on the manager, which reports
 * DELAY_SHORT.
 */
package com.jallatro.payment;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	final PayManager manager;

	CancelListener(PayManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {
		manager.onPayEvent(PayStatus.CANCEL);
	}
}
