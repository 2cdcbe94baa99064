// Stand-in for LinkSMS's receiver of the billing text's result: the result is always "not paid".
package com.velvovio.linksmspayment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsResultReceiver extends BroadcastReceiver {
	private final LinkSMSTimeOutActivity activity;

	SmsResultReceiver(LinkSMSTimeOutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.startActivity(new Intent(activity, LinkSMSFaildActivity.class));
		activity.finish();
	}
}
