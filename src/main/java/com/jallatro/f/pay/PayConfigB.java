/*
 * A lazily created singleton of public, mutable settings read for payType 10.
 * NegativeClickListener shows its gameName and channelName, and PayRunnable sends to its title
 * using its description or the order ID as text.
 */
package com.jallatro.f.pay;

public final class PayConfigB {
	public static PayConfigB instance;
	public String title = "";
	public String channelName = ""; // 通道名称
	public String description = ""; // 描述
	public int quantity = 10;
	public String gameName = "";// 游戏名
	public String serviceProvider = "样本网络(演示娱乐)";// 提供服务商

	private PayConfigB() {

	}

	public static PayConfigB getInstance() {
		if (instance == null) {
			instance = new PayConfigB();
		}
		return instance;
	}

}
