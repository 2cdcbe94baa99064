/*
 * Reports a cancelled payment to the owning PayDialog and then closes the dialog. PayDialog makes
 * its dialog non-cancelable, so this runs only on an explicit cancel call.
 */
package com.jallatro.f.pay;

import android.content.DialogInterface;

import com.jallatro.payment.PayStatus;

/***
 * 计费框取消时的监听，回调支付取消结果
 */
final class DismissListener implements DialogInterface.OnCancelListener {
	final PayDialog owner;

	DismissListener(PayDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface find) {

		owner.complete(PayStatus.CANCELLED);

		find.dismiss();
	}
}
