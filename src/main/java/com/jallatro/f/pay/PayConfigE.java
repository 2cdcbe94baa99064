/*
 * A lazily created singleton of public, mutable settings for payType 5. PayRunnable also reads it
 * for the pay_tf code and uses describe to choose the SMS text.
 */
package com.jallatro.f.pay;

public final class PayConfigE {
	public static PayConfigE instance;
	public String title = "";
	public String channelName = ""; // 通道名称
	public String description = ""; // 描述
	public int quantity = 5;
	public String gameName = ""; // 游戏名
	public String serviceProvider = "样本网络(演示娱乐)"; // 提供服务商

	private PayConfigE() {

	}

	public static PayConfigE getInstance() {
		if (instance == null) {
			instance = new PayConfigE();
		}
		return instance;
	}

	/**
	 * Returns description when it is set and otherwise d as text, so a null d becomes the string
	 * "null".
	 */
	public final String describe(String d) {
		if (!description.equals("")) {
			return description;
		} else {
			return "" + d;
		}
	}
}
