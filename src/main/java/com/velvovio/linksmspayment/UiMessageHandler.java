/*
 * Handler that runs on the looper of the thread creating it and turns message codes into UI
 * actions on the main payment activity. Code 0 hides the wait dialog, codes 1 and 3 show a
 * localized message through DialogUtil, code 2 opens LinkSMSTimeOutActivity, and any other code is
 * ignored. VerifyCodeTask sends 0 and 1.
 */
package com.velvovio.linksmspayment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velvovio.linksmspayment.util.DialogUtil;
import com.velvovio.linksmspayment.util.ResourceUtil;

final class UiMessageHandler extends Handler {

	private LinkSMSMainActivity activity;

	UiMessageHandler(LinkSMSMainActivity act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// hide the wait dialog
		case 0:
			activity.waitDialog.dismiss();
			break;

		// product expired
		case 1:
			LinkSMSMainActivity mainActivity = activity;
			// The message text is resolved from resources at handling time, so it follows the
			// device's current locale.
			String str = activity.getResources()
					.getString(
							ResourceUtil.getResourceId(activity, "linkpay_product_expired",
									"string"));
			LinkSMSMainActivity activity2 = activity;
			LinkSMSMainActivity.access$1000();
			DialogUtil.showMessage(mainActivity, str);
			break;

		// SMS timed out
		case 2:
			LinkSMSMainActivity.access$1800(activity);
			// When the timeout screen finishes, the main activity receives its result under
			// request code 4000.
			activity.startActivityForResult(new Intent(activity, LinkSMSTimeOutActivity.class),
					4000);
			break;

		// SIM card could not be read
		case 3:
			LinkSMSMainActivity mainActivity2 = activity;
			String str2 = activity.getResources()
					.getString(
							ResourceUtil
									.getResourceId(activity, "linkpay_wrong_getsim", "string"));
			LinkSMSMainActivity activity5 = activity;
			LinkSMSMainActivity.access$1000();
			DialogUtil.showMessage(mainActivity2, str2);
			break;

		default:
			break;
		}
	}
}
