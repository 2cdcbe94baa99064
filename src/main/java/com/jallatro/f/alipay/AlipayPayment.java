/*
 * Runs one in-app purchase through an external payment service. showPayDialog asks the user to
 * confirm a purchase chosen by an action key, and the confirm button calls pay. pay maps the key
 * to a fee, builds and signs an order string and hands it to PayService. The outcome reaches the
 * caller through the inherited complete method, which is called by the dialog listeners, by the
 * exception paths here and by PayResultHandler. PayResultHandler may fall back on checkOrder,
 * which reads the outTradeNo and callbackUrl fields that pay leaves behind.
 */
package com.jallatro.f.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.jallatro.payment.PayListener;
import com.jallatro.payment.PayProgress;
import com.jallatro.payment.PayStatus;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlipayPayment extends PayProgress implements PayCallback {
	/**
	 * Static and overwritten by each constructor call, so it always refers to the most recently
	 * created payment object.
	 */
	public static AlipayPayment instance;
	
	public Context context;
	
	public AlipayPayment(Activity context, PayListener callback) {
		super(context, callback);
		instance = this;
		this.context = context;
	}

	/**
	 * Static, so every instance shares it; showPayDialog and pay both reset it to an empty string.
	 */
	public static String payInfo = "";
	
	
	public static String lastAction;

	/**
	 * Returns null both for null input and for text that fails to parse, swallowing the exception,
	 * so callers treat any bad reply as no order data.
	 */
	private static JSONObject parseJson(String json) {
		JSONObject ret = null;
		if (json != null) {
			try {
				ret = new JSONObject(json);
			} catch (Exception e) {
			}
		}
		return ret;
	}
	
	/**
	 * Only the dialog text depends on action. PayConfirmListener captures action and extra and
	 * passes them unchanged to pay when the positive button is pressed. Leaving the dialog with
	 * the back key or a tap outside reports CANCELLED, just as the negative button does.
	 */
	public final void showPayDialog(final String action, String extra) {
		AlertDialog.Builder builder;
		AlertDialog alertDialog;

		payInfo = "";
		
		lastAction = action;
		
		String info = "", title = "", ok = "", cancel = "";
		if (action.equals(""))
			info = "\u5c0a\u656c\u7684\u7528\u6237,\u70b9\u51fb\u201c\u786e\u5b9a\u201d\u5373\u540c\u610f\u7acb\u5373\u8d2d\u4e7020\u52cb\u7ae0,\u8d44\u8d392\u5143/\u6b21,\u662f\u5426\u7acb\u5373\u8d2d\u4e70?";
		else if (action.equals(""))
			info = "\u5c0a\u656c\u7684\u7528\u6237,\u70b9\u51fb\u201c\u786e\u5b9a\u201d\u5373\u540c\u610f\u7acb\u5373\u8d2d\u4e7020\u52cb\u7ae0,\u8d44\u8d392\u5143/\u6b21,\u662f\u5426\u7acb\u5373\u8d2d\u4e70?";
		else if (action.equals(""))
			info = "\u5c0a\u656c\u7684\u7528\u6237,\u70b9\u51fb\u201c\u786e\u5b9a\u201d\u5373\u540c\u610f\u7acb\u5373\u8d2d\u4e7055\u52cb\u7ae0,\u8d44\u8d395\u5143/\u6b21,\u662f\u5426\u7acb\u5373\u8d2d\u4e70\uff1f";
		else if (action.equals(""))
			info = "\u5c0a\u656c\u7684\u7528\u6237,\u70b9\u51fb\u201c\u786e\u5b9a\u201d\u5373\u540c\u610f\u7acb\u5373\u8d2d\u4e70115\u52cb\u7ae0,\u8d44\u8d3910\u5143/\u6b21,\u662f\u5426\u7acb\u5373\u8d2d\u4e70?";
		else if (action.equals(""))
			info = "\u5c0a\u656c\u7684\u7528\u6237,\u70b9\u51fb\u201c\u786e\u5b9a\u201d\u5373\u540c\u610f\u7acb\u5373\u8d2d\u4e70240\u52cb\u7ae0,\u8d44\u8d3920\u5143/\u6b21,\u662f\u5426\u7acb\u5373\u8d2d\u4e70?";
		else if (action.equals("pay_tf"))
			info = "\u5c0a\u656c\u7684\u7528\u6237,\u70b9\u51fb\u201c\u786e\u5b9a\u201d\u5373\u540c\u610f\u7acb\u5373\u8d2d\u4e70\u3010\u7279\u60e0\u793c\u5305\u3011\u9053\u5177\uff0c\u8d2d\u4e70\u8be5\u9053\u5177\u6210\u529f\u540e\u5373\u53ef\u83b7\u5f9720\u52cb\u7ae0+2\u4e2a\u751f\u547d\u56de\u590d+1\u4e2a\u95ea\u7535\u98ce\u66b4+1\u4e2a\u8fa3\u6912\u70b8\u5f39+1\u4e2a\u5357\u74dc\u536b\u58eb,\u8d44\u8d395\u5143/\u6b21,\u662f\u5426\u7acb\u5373\u8d2d\u4e70?";
		else if (action.equals("game_jh")) {
			title = "";
			info = "\u5c0a\u656c\u7684\u7528\u6237,\u611f\u8c22\u60a8\u652f\u6301\u6b63\u7248,\u6e38\u620f\u8be5\u5173\u5361\u5c1a\u672a\u89e3\u9501\uff0c\u4e00\u6b21\u89e3\u9501\u53ef\u5f00\u901a\u6240\u6709\u5173\u5361\uff0c\u8d44\u8d39:5\u5143/\u6b21\uff0c\u662f\u5426\u89e3\u9501?\u611f\u8c22\u652f\u6301\u6b63\u7248!\u6709\u60a8\u7684\u652f\u6301\u6211\u4eec\u5c06\u5f00\u53d1\u66f4\u4f18\u79c0\u7684\u6e38\u620f!";
			ok = "";
			cancel = "";
		}
		
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(info);
		builder.setPositiveButton(ok, new PayConfirmListener(this, action, extra));
		builder.setNegativeButton(cancel, new CancelDialogListener(this));
		builder.setOnCancelListener(new CancelDialogCancelListener(this));
		alertDialog = builder.create();
		alertDialog.getCurrentFocus();
		alertDialog.show();
	}

	/**
	 * Ending the payment through PayCallback is reported as a cancellation rather than a failure.
	 */
	@Override
	public final void onPaymentEnd() {
		complete(PayStatus.CANCELLED);
	}
	
	String extra;
	String detail = "";
	String body = "";
	String subject = "";
	/**
	 * Static, so the amount written by the latest pay call is seen by every instance; it becomes
	 * the total_fee field of the order string.
	 */
	public static int fee;
	String callbackUrl = "";
	/**
	 * Set when pay builds the order string and read later by checkOrder to look up the same order;
	 * it stays null until the first order is built.
	 */
	String outTradeNo;

	/**
	 * Chooses subject, body and fee from the action key; for example "pay_tf" gives a fee of 5. A
	 * key matching no branch leaves the earlier values in place, including a static fee set by a
	 * previous call.
	 */
	public final void pay(String action, String extra) {
		payInfo = "";
		lastAction = action;
		
		if (action.equals("")) {
			this.extra = extra;
			this.subject = "";
			fee = 2;
			detail = "";
			body = "";
		} else if (action.equals("")) {
			this.extra = extra;
			this.subject = "";
			fee = 2;
			detail = "";
			body = "";
		} else if (action.equals("")) {
			this.extra = extra;
			this.subject = "";
			fee = 5;
			detail = "";
			body = "";
		} else if (action.equals("")) {
			this.extra = extra;
			this.subject = "";
			fee = 10;
			detail = "";
			body = "";
		} else if (action.equals("")) {
			this.extra = extra;
			this.subject = "";
			fee = 20;
			detail = "";
			body = "";
		} else if (action.equals("pay_tf")) {
			this.extra = extra;
			this.subject = "";
			fee = 5;
			detail = "";
			body = "";
		} else if (action.equals("game_jh")) {
			this.extra = extra;
			this.subject = "";
			fee = 5;
			detail = "";
			body = "";
		}
		
		show2();
		
		String extraBak = this.extra;
		String subjectBak = this.subject;
		int feeBak = fee;
		
		payInfo = "";
		this.extra = extraBak;
		subject = subjectBak;
		fee = feeBak;
		
		PayPlugin payPlugin;
		AlertDialog.Builder builder;
		
		// When the plugin reports it is unavailable, pay returns without calling complete, so no
		// status is reported for this attempt.
		payPlugin = new PayPlugin(activity, this);
		if (!payPlugin.isAvailable())
			return;

		// 商户信息为空时只弹出提示，不发起支付
		boolean configured = "".length() > 0 && "".length() > 0;
		if (!configured) {
			// Both ways out of this dialog report RETRY, whether the user presses the button or
			// cancels.
			builder = new AlertDialog.Builder(activity);
			builder.setTitle("");
			builder.setMessage("");
			builder.setPositiveButton("", new RetryClickListener(this));
			builder.setOnCancelListener(new RetryCancelListener(this));
			builder.create().show();
		} else {
			Log.d("", "paying");
			try {
				String body = this.body;

				// The order is a chain of key="value" pairs joined by ampersands, in the fixed
				// order partner, seller, out_trade_no, subject, body, total_fee, notify_url.
				String pid = String.valueOf("partner=\"YOUR_PARTNER_ID\"")
						+ "&";
				pid += "seller=\"YOUR_PARTNER_ID\"";

				// The order number is this formatted date, then a random number from 0 to 999,
				// then an underscore and extra; with random 42 and extra "x" it ends in "42_x".
				String timeStr = new SimpleDateFormat("").format(new Date());

				// 商家网站唯一订单号
				outTradeNo = timeStr + new Random().nextInt(1000) + "_" + this.extra;
				pid += ("&" + "out_trade_no=\""
						+ outTradeNo + "\"");
				// 商品名称
				pid += ("&" + "subject=\"" + subject + "\"");
				// 商品详情
				pid += ("&" + "body=\"" + body + "\"");
				// 商品金额
				pid += ("&" + "total_fee=\"" + fee + "\"");
				// 服务器异步通知页面路径
				pid += ("&" + "notify_url=\"" + "http://pay.vendor.example/notify/callback.jsp" + "\"");

				// The signature covers every pair appended so far, so it must come last; a field
				// added after it would not be signed. The signature is URL-encoded before quoting,
				// and sign_type follows it outside the signed text.
				pid += ("&" + "sign=\""
						+ URLEncoder.encode(RsaSigner.sign(pid, ""))
						+ "\"&" + "sign_type=\"RSA\"");
				
				PayService alipay = new PayService();
				alipay.pay(pid, new PayResultHandler(this), activity);
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any exception while building, signing or submitting the order reports FAILED.
				complete(PayStatus.FAILED);
			}
		}
	}
	
	/**
	 * Appends outTradeNo as the outtradeno query parameter to callbackUrl and fetches the reply; a
	 * missing or unparsable reply counts as unpaid.
	 */
	public final boolean checkOrder() {
		boolean ret = false;

		String url = callbackUrl + "?outtradeno=" + outTradeNo;
		String json = new HttpFetcher(url).fetch();
		JSONObject ret2 = parseJson(json);
		
		if (ret2 == null)
			ret = false;
		else
			ret = isSuccess(ret2);
		
		return ret;
	}

	/**
	 * Returns true only when the reply's "success" value equals the string "0"; a missing key
	 * throws JSONException, which is swallowed and yields false.
	 */
	private static boolean isSuccess(JSONObject ret) {
		boolean ret2 = false;
		try {
			if (ret.getString("success").equals("0"))
				ret2 = true;
		} catch (JSONException e) {
		}
		return ret2;
	}
}
