/*
 * Reports CANCELLED when its dialog is closed without pressing a button, for example with the back
 * key, then dismisses the dialog.
 */
package com.jallatro.f.alipay;

import android.content.DialogInterface;

import com.jallatro.payment.PayStatus;

final class CancelDialogCancelListener implements DialogInterface.OnCancelListener {
	final AlipayPayment outer;
	
	CancelDialogCancelListener(AlipayPayment outer) {
		this.outer = outer;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		outer.complete(PayStatus.CANCELLED);
		dialog.dismiss();
	}
}
