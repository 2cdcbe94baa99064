/*
 * Handles the negative button of the purchase dialog: it logs the close, reports CANCELLED and
 * dismisses the dialog.
 */
package com.jallatro.f.alipay;

import android.content.DialogInterface;
import android.util.Log;

import com.jallatro.payment.PayStatus;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final AlipayPayment outer;
	
	CancelDialogListener(AlipayPayment outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Log.v("dialog", "close");
		outer.complete(PayStatus.CANCELLED);
		dialog.dismiss();
	}
}
