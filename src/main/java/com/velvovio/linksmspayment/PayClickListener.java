/*
 * Starts a payment SMS on click, unless the activity's idle flag shows that one is already in
 * progress. Within the saved month, it enforces a cap of 300 on stored spending plus the current
 * amount.
 */
package com.velvovio.linksmspayment;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvovio.linksmspayment.util.ResourceUtil;

final class PayClickListener implements View.OnClickListener {

	private LinkSMSMainActivity activity;
	private final String month;

	PayClickListener(LinkSMSMainActivity act, String month) {
		this.activity = act;
		this.month = month;
	}

	@Override
	public final void onClick(View view) {

		Log.e("tag", "onclick");
		if (activity.idle) {
			activity.idle = false;

			if (ResourceUtil.getPrefString(activity, "linkpay_month")
					.equals(month)) {
				final int validMoney = ResourceUtil.getPrefInt(activity, "linkpay_money");
				// Example: stored 250 plus a current amount of 60 gives 310, which is over 300. A
				// toast is shown and idle is restored so the user can try again. A different month
				// skips the check.
				if (validMoney + activity.money > 300) {
					Toast.makeText(activity,
							ResourceUtil.getResourceId(activity, "linkpay_morethen_300_thismonth", "string"),
							Toast.LENGTH_LONG).show();
					activity.idle = true;
				} else {
					activity.sendPaySms();
				}
			} else {
				activity.sendPaySms();
			}
		}
	}
}
