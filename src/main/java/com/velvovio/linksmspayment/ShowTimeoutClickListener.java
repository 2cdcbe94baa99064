package com.velvovio.linksmspayment;

import android.view.View;

/**
 * Click handler that opens the timeout activity's confirmation dialog, the same path as the Back
 * key.
 */
final class ShowTimeoutClickListener implements View.OnClickListener {

	private LinkSMSTimeOutActivity activity;

	ShowTimeoutClickListener(LinkSMSTimeOutActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		activity.showTimeoutDialog();
	}
}
