/*
 * Handles the submit button of the redeem-code dialog: an empty code or no network produces a
 * toast, otherwise the code, context and dialog go to the activity's requestExchangeCode.
 */
package com.brivira.mm.farmTD3;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.brivira.mm.farmTD3.checkin.RedeemCodeDialog;

/** Validates and submits a redeem code. */
final class ExchangeCodeClickListener implements View.OnClickListener {
	final TNTnew activity;

	private final RedeemCodeDialog dialog;
	private final Context context;

	ExchangeCodeClickListener(TNTnew activity, RedeemCodeDialog redeemCodeDialog, Context context) {
		this.activity = activity;
		this.dialog = redeemCodeDialog;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		if (this.dialog.getCode().equals("") || this.dialog.getCode() == null) {
			Toast.makeText(this.context,
					"\u5151\u6362\u7801\u65e0\u6548\u6216\u4e3a\u7a7a,\u8bf7\u586b\u5199\u6b63\u786e\u7684\u6fc0\u6d3b\u7801.", 0).show();
		} else if (com.jallatro.net.CommonUtils.isNetworkAvailable(this.context)) {
			// The dialog is passed along so the request can act on it later; dialogOpen is cleared
			// only on this path, so after either toast the dialog still counts as open.
			activity.requestExchangeCode(this.dialog.getCode(), this.context, this.dialog);
			activity.dialogOpen = false;
		} else {
			Toast.makeText(this.context,
					"\u7f51\u7edc\u8fde\u63a5\u9519\u8bef,\u8bf7\u68c0\u67e5\u7f51\u7edc\u91cd\u65b0\u63d0\u4ea4.",
					0).show();
		}
	}
}
