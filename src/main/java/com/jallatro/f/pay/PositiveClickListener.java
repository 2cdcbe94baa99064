/*
 * Treats the dialog's positive button as a cancellation. It reports -1 for the current payCode to
 * the activity, completes the payment as CANCELLED through the owner, and then dismisses the
 * dialog.
 */
package com.jallatro.f.pay;

import android.content.DialogInterface;

import com.jallatro.payment.PayStatus;

final class PositiveClickListener implements DialogInterface.OnClickListener {
	final PayDialog owner;

	PositiveClickListener(PayDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface find, int yes) {
		String firstTime = "" + System.currentTimeMillis();
		String secondTime = "" + System.currentTimeMillis();
		owner.tntActivity.onPayResult(owner.payCode, -1);

		owner.complete(PayStatus.CANCELLED);
		find.dismiss();
	}
}
