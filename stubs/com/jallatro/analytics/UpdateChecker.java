// Stand-in for the remote pay switches: "sms" sends each carrier to its SMS billing SDK, anything
// else to Alipay. Without the server, the carriers' SDKs are used.
package com.jallatro.analytics;

public final class UpdateChecker {
	public static String mmAlipay = "sms";
	public static String woAlipay = "sms";
	public static String ctAlipay = "sms";
}
