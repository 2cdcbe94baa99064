/*
 * Handles the pay layout's confirm button. When CommonUtils.isSimReady reports a ready SIM, it
 * calls show2 and starts PayRunnable on a new thread, passing the order ID as the fallback SMS
 * text. Otherwise nothing is sent and no result is reported here. In both cases the layout is
 * hidden and dialogShowing is cleared.
 */
package com.jallatro.f.pay;

import android.view.View;

import com.jallatro.net.CommonUtils;

final class PayOkListener implements View.OnClickListener {
	final PayDialog owner;

	PayOkListener(PayDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isSimReady(owner.activity)) {
			owner.show2();
			new Thread(new PayRunnable(owner, owner.payType, owner.orderId)).start();
		}
		// 隐藏支付界面
		if (owner.dialogView != null) {
			owner.dialogView.setVisibility(View.GONE);
		}
		owner.dialogShowing = false;
	}
}
