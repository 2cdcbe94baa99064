// Stand-in for the China Unicom (wo store) billing SDK wrapper: every order ends cancelled.
package com.jallatro.pay;

import com.brivira.mm.farmTD3.TNTnew;

public final class PayManager {
	public static PayManager instance;
	private final TNTnew activity;

	public PayManager(TNTnew activity) {
		this.activity = activity;
		instance = this;
	}

	public final void startPay(String item, String appId) {
		activity.onPayResult(item, -1);
	}
}
