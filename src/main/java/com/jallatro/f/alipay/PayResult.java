/*
 * Parses a payment result string and either extracts its success flag or checks its RSA signature.
 * Both methods parse orderInfo with CommonUtils.parseKeyValues, strip the first and last character
 * from the result value, and parse that inner text again as key-values. getSuccess also stores
 * resultStatus in a field as a side effect.
 */
package com.jallatro.f.alipay;

import android.util.Log;

import org.json.JSONObject;

import com.jallatro.net.CommonUtils;

public final class PayResult {
	public String resultCode = "4000";
	String orderInfo;
	String resultStatus;

	public PayResult(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * Returns the inner success value with double quotes removed, or null when result is empty or
	 * when any lookup or parse throws.
	 */
	final String getSuccess() {
		String success = null;
		try {
			JSONObject json = CommonUtils.parseKeyValues(orderInfo, "");
			String result = json.getString("result");
			if (!result.equals("")) {
				// Drops the first and last character, so "{a}" becomes "a"; a one-character value
				// makes substring(1, 0) throw, and the catch turns that into a null return.
				result = result.substring(1, result.length() - 1);
			}
			resultStatus = json.getString("resultStatus");
			if (!resultStatus.equals("")) {
				resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
			}
			Log.v("result", result);
			Log.v("resultStatus", resultStatus);
			if (!result.equals("")) {
				json = CommonUtils.parseKeyValues(result, "");
				success = json.getString("success");
				success = success.replace("\"", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Returns 0 if parsing or any key lookup throws, 1 if sign_type is not RSA or verification
	 * fails, and 2 only when the signature verifies.
	 */
	public final int checkSignature() {
		int returnValue = 1;
		try {
			JSONObject json = CommonUtils.parseKeyValues(orderInfo, "");
			String result = json.getString("result");
			result = result.substring(1, result.length() - 1);
			json = CommonUtils.parseKeyValues(result, "");
			// The signed text is rebuilt from the inner fields in this fixed key order, and a
			// different order or key set produces different bytes to verify.
			String signContent = "partner=" + json.getString("partner") + "&seller=" + json.getString("seller") + "&out_trade_no="
					+ json.getString("out_trade_no") + "&subject=" + json.getString("subject") + "&body=" + json.getString("body")
					+ "&total_fee=" + json.getString("total_fee") + "&notify_url=" + json.getString("notify_url") + "&success="
					+ json.getString("success");
			String signType = json.getString("sign_type");
			// Only sign_type and sign have their double quotes removed; the other fields go into
			// signContent exactly as parseKeyValues returned them.
			signType = signType.replace("\"", "");
			String sign = json.getString("sign");
			sign = sign.replace("\"", "");
			if (!signType.equalsIgnoreCase("RSA") || !RsaSigner.verify(signContent, sign, "")) {
				returnValue = 1;
				return returnValue;
			}
			returnValue = 2;
		} catch (Exception e) {
			returnValue = 0;
			e.printStackTrace();
		}
		return returnValue;
	}
}
