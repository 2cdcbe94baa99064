/*
 * Single callback through which a payment signals that it has ended.
 */
package com.jallatro.f.alipay;

public interface PayCallback {
	void onPaymentEnd();
}
