/*
 * Handles a click by sending result code 1000 back to the caller, with extra "result" set to 1 and
 * a localized no-payment message as "errorstr", then finishing the main payment activity.
 */
package com.velvovio.linksmspayment;

import android.content.Intent;
import android.view.View;

import com.velvovio.linksmspayment.util.ResourceUtil;

final class BackClickListener2 implements View.OnClickListener {

	private LinkSMSMainActivity activity;

	BackClickListener2(LinkSMSMainActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		final Intent intent = new Intent();
		intent.putExtra("result", 1);
		intent.putExtra("errorstr",
				activity.getResources()
						.getString(
								ResourceUtil.getResourceId(activity, "linkpay_no_payment_return",
										"string")));
		activity.setResult(1000, intent);
		activity.finish();
	}
}
