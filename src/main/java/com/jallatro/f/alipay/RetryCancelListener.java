/*
 * Reports RETRY when the notice dialog that pay shows instead of submitting an order is cancelled,
 * then dismisses it.
 */
package com.jallatro.f.alipay;

import android.content.DialogInterface;

import com.jallatro.payment.PayStatus;

final class RetryCancelListener implements DialogInterface.OnCancelListener {
	final AlipayPayment outer;
	
	RetryCancelListener(AlipayPayment outer) {
		this.outer = outer;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		outer.complete(PayStatus.RETRY);
		dialog.dismiss();
	}
}
