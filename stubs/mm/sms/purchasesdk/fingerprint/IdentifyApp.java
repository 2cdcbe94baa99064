// Stand-in for China Mobile's MM SMS billing SDK: builds an order's transaction id from its parts.
package mm.sms.purchasesdk.fingerprint;

public final class IdentifyApp {
	public static String generateTransactionID(String time, String payCode, String fallbackId, String orderId, String imei, String imsi, String channelId) {
		return time + payCode + fallbackId + orderId + imei + imsi + channelId;
	}
}
