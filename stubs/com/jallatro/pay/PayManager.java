// Stand-in for the China Unicom (wo store) billing SDK wrapper: every order ends cancelled (-1); only a
// test sets result to paid (2).
package com.jallatro.pay;

import com.brivira.mm.farmTD3.TNTnew;

public final class PayManager {
	public static PayManager instance;
	public static int result = -1;
	private final TNTnew activity;

	public PayManager(TNTnew activity) {
		this.activity = activity;
		instance = this;
	}

	public final void startPay(String item, String appId) {
		activity.onPayResult(item, result);
	}
}
