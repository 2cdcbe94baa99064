/*
 * Told the pay info, pay type and operator type whenever a payment starts.
 */
package com.jallatro.payment;

/**
 * 支付回调
 */
public interface PayCallback {

	public void onPayResult(PayInfo path, String showPay, int payType);
}
