package com.jallatro.payment;

/**
 * 支付事件监听器
 */
public interface PayListener {

	/**
	 * 支付事件
	 * @param state 支付状态码
	 */
	public void onPayEvent(int state);
}
