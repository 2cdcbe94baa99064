/*
 * A lazily created singleton of public, mutable settings. NegativeClickListener reads its gameName
 * and channelName when payType is 5 and payCode is pay_tf.
 */
package com.jallatro.f.pay;

/**
 * 计费代码【pay_tf】
 */
public final class PayConfigG {
	public static PayConfigG instance;
	public String title = "";
	public String channelName = ""; // 计费短信提供者名称
	public String description = ""; // 短信内容
	public int quantity = 5;
	public String gameName = "";// 游戏名称
	public String serviceProvider = "样本网络(演示娱乐)";// 游戏服务商名称

	private PayConfigG() {

	}

	public static PayConfigG getInstance() {
		if (instance == null) {
			instance = new PayConfigG();
		}
		return instance;
	}
}
