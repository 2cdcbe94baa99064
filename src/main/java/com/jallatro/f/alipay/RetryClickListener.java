/*
 * Reports RETRY when the button of the notice dialog that pay shows instead of submitting an order
 * is pressed, then dismisses it.
 */
package com.jallatro.f.alipay;

import android.content.DialogInterface;

import com.jallatro.payment.PayStatus;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final AlipayPayment outer;
	
	RetryClickListener(AlipayPayment outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		outer.complete(PayStatus.RETRY);
		dialog.dismiss();
	}
}
