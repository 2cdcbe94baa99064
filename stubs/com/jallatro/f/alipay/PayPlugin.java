// Stand-in for the Alipay secure-payment plugin check: no plugin here, so the payment ends (cancelled).
package com.jallatro.f.alipay;

import android.app.Activity;

public final class PayPlugin {
	private final PayCallback callback;

	public PayPlugin(Activity activity, PayCallback callback) {
		this.callback = callback;
	}

	public final boolean isAvailable() {
		callback.onPaymentEnd();
		return false;
	}
}
