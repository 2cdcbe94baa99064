/*
 * A lazily created, unsynchronized singleton of public, mutable settings. PayRunnable falls back
 * to its title as the SMS destination and its description as the text when no other branch
 * matches.
 */
package com.jallatro.f.pay;

public final class PayConfigA {
	public static PayConfigA instance;

	public String title = "";
	public String channelName = "";
	public String description = "";
	public int quantity = 2;
	public String gameName = "";
	public String serviceProvider = "样本网络(演示娱乐)";

	private PayConfigA() {

	}

	public static PayConfigA getInstance() {
		if (instance == null) {
			instance = new PayConfigA();
		}
		return instance;
	}

}
