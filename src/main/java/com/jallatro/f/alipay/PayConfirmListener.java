/*
 * Confirm-button handler for the purchase dialog: it keeps the action and extra that were given
 * when the dialog was built and starts pay with them.
 */
package com.jallatro.f.alipay;

import android.content.DialogInterface;
import android.util.Log;

final class PayConfirmListener implements DialogInterface.OnClickListener {
	final AlipayPayment outer;
	
	PayConfirmListener(AlipayPayment outer, String action, String extra) {
		this.outer = outer;
		this.action = action;
		this.extra = extra;
	}
	
	private final String action;
	private final String extra;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Log.v("dialog", "");
		outer.pay(action, extra);
		dialog.dismiss();
	}
}
