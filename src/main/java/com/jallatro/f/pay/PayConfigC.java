/*
 * A lazily created singleton of public, mutable settings. NegativeClickListener uses it for
 * payType 2 and for any unmatched case, and PayRunnable uses it for payType 2 or when its first
 * payCode test matches.
 */
package com.jallatro.f.pay;

public final class PayConfigC {
	public static PayConfigC instance;
	public String title = "";
	public String channelName = ""; // 通道名称
	public String description = ""; // 描述
	public int quantity = 2;
	public String gameName = "";// 游戏名
	public String serviceProvider = "样本网络(演示娱乐)";// 提供服务商

	private PayConfigC() {

	}

	public static PayConfigC getInstance() {
		if (instance == null) {
			instance = new PayConfigC();
		}
		return instance;
	}
}
