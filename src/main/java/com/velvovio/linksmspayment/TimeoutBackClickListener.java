package com.velvovio.linksmspayment;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Back" in the timeout prompt: leaves the payment unfinished, as the failure screen's back key does.
 */
final class TimeoutBackClickListener implements DialogInterface.OnClickListener {

	private LinkSMSTimeOutActivity activity;

	TimeoutBackClickListener(LinkSMSTimeOutActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("result", 2);
		activity.setResult(3000, intent);
		activity.finish();
	}
}
