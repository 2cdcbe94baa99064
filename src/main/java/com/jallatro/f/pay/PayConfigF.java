/*
 * A lazily created singleton of public, mutable settings that both listeners read when payType is
 * 5 and payCode is game_jh: its names for display and its title and description for the SMS.
 */
package com.jallatro.f.pay;

/**
 * 计费代码【game_jh】
 */
public final class PayConfigF {
	public static PayConfigF instance;
	public String title = "";
	public String channelName = "";
	public String description = "";
	public int quantity = 5;
	public String gameName = "";
	public String serviceProvider = "样本网络(演示娱乐)";

	private PayConfigF() {

	}

	public static PayConfigF getInstance() {
		if (instance == null) {
			instance = new PayConfigF();
		}
		return instance;
	}
}
