package com.jallatro.payment;

public interface PayEventListener {

	/**
	 * 支付状态处理
	 * @param code 状态码
	 */
	public void onGroupEvent(int code);
}
