/*
 * Drives SMS purchases. The constructor initializes the SDK singleton with a SmsPurchaseListener
 * and the agent with PayManager.appId. startPurchase maps a pay type to an order, and
 * reportPayment sends a signed result URL to ChargeQueue after billing succeeds. State is shared
 * through statics: the listener reads payType through instance, userId goes into orders and
 * reports, and productCode is set just before each order so the later report names it.
 * DialogHandler offers a confirmation dialog whose confirm button calls startPurchase.
 */
package com.jallatro.sms;

import android.content.Context;
import android.os.Handler;

import com.chinaMobile.MobileAgent;
import com.brivira.mm.farmTD3.PayManager;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.net.ChargeQueue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public final class SmsPurchaseManager {
	public static SmsPurchaseManager instance;
	Handler dialogHandler = new DialogHandler(this);

	private OnSMSPurchaseListener listener;
	public static mm.sms.purchasesdk.SMSPurchase iapp;
	public String channelName = "";

	public TNTnew activity = null;

	public String statusText = "";
	String payType;                        //充值类型
	static String userId;

	public static String productCode;       //本次支付操作的code
	public String dialogTitle, dialogMessage;

	public SmsPurchaseManager(TNTnew activity) {
		this.activity = activity;
		instance = this;
		channelName = "mm";

		// setAppInfo and smsInit sit in separate try blocks, so a failure in the first still lets
		// smsInit run; the outer block covers the handler, the listener and getInstance.
		try {
			InitHandler initHandler = new InitHandler(this.activity);
			listener = new SmsPurchaseListener(this.activity, initHandler);
			iapp = SMSPurchase.getInstance(); // SMSPurchase 为获得实例接口。
			try {
				iapp.setAppInfo("", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 进行应用初始化，其中传入当前上下文和监听
			try {
				iapp.smsInit(this.activity, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		MobileAgent.init(activity, "", PayManager.appId);
	}

	/**
	 * Null becomes empty, and the value is trimmed and UTF-8 encoded; if encoding throws, the
	 * untrimmed input is returned.
	 */
	private static String urlEncode(String src) {
		if (src == null)
			src = "";

		try {
			src = URLEncoder.encode(src.trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		return src;
	}

	private static void startOrder(final Context context, String code, OnSMSPurchaseListener listener) {
		try {
			// productCode is set before ordering so onBillingFinish can report which code was
			// bought; a null userId is sent as the text "null".
			productCode = code;
			iapp.smsOrder(context, code, listener, "" + userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//向服务器报告
	public static void reportPayment(String tradeId, String paycode,
									 int payStatus, String payId, String imei, String memo) {
		// Builds the query string onto method and sends userId as both userid and appid. It
		// appends memo URL-encoded, followed by the activity's version name, so TNTnew.instance
		// must be non-null.
		String method = "";
		StringBuffer bufferUrl = new StringBuffer(method);

		String amount = payId;
		String appId = userId;
		String toicp = TNTnew.appKey;

		bufferUrl.append("?amount=" + amount);
		bufferUrl.append("&code=" + paycode);
		bufferUrl.append("&status=" + payStatus);
		bufferUrl.append("&orderid=" + tradeId);
		bufferUrl.append("&userid=" + appId);
		bufferUrl.append("&appid=" + appId);
		bufferUrl.append("&imei=" + imei);
		bufferUrl.append("&toicp=" + toicp);

		TNTnew activity = TNTnew.instance;
		bufferUrl.append("&memo=" + urlEncode(memo) + "_version:" + activity.getVersionName());

		// The key is md5() of amount, paycode, tradeId, appId and imei concatenated in that order,
		// where null parts appear as "null".
		String sign = new StringBuilder(String.valueOf(amount)).append(paycode)
			.append(tradeId).append(appId).append(imei)
			.append("").toString();
		sign = md5(sign);
		bufferUrl.append("&key=" + sign);

		ChargeQueue dbCharge = new ChargeQueue();
		dbCharge.submit(bufferUrl.toString());
	}

	private static String md5(String string) {
		MessageDigest digester;
		// If getInstance throws, the stack trace is printed and an empty string is returned in
		// place of a digest.
		try {
			digester = MessageDigest.getInstance("");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// Each char is narrowed to its low 8 bits, so characters above 0xFF lose their high byte
		// before hashing.
		char c[] = string.toCharArray();
		byte b[] = new byte[c.length];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) c[i];
		}
		byte hash[] = digester.digest(b);
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Bytes are masked to 0..255 and values below 0x10 get a leading zero, so each byte
			// gives exactly two hex digits; for example, 0x0a gives "0a" rather than "a".
			if (((int) hash[i] & 0xff) < 0x10) {
				hex.append("0");
			}
			hex.append(Integer.toHexString((int) hash[i] & 0xff));
		}
		return hex.toString();
	}

	/**
	 * Stores payType on this manager and userId in the static field (the assignment through this
	 * still writes the static), then orders. A pay type matching no branch starts no order and
	 * leaves productCode unchanged.
	 */
	public final void startPurchase(String payType, String userId) {
		this.payType = payType;
		this.userId = userId;

		if (payType.equals("pay_tf")) {
			startOrder(activity, "", listener);
		} else if (payType.equals("")) {
			startOrder(activity, "", listener);
		} else if (payType.equals("")
			|| payType.equals("")) {
			startOrder(activity, "", listener);
		} else if (payType.equals("")) {
			startOrder(activity, "", listener);
		} else if (payType.equals("")) {
			startOrder(activity, "", listener);
		} else if (payType.equals("")) {
			startOrder(activity, "", listener);
		} else if (payType.equals("game_jh")) {
			startOrder(activity, "", listener);
		} else if (payType.equals("")) {
			startOrder(activity, "", listener);
		} else if (payType.equals("")) {
			startOrder(activity, "", listener);
		}
	}
}
