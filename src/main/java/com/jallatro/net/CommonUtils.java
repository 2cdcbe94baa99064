package com.jallatro.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone, network and text helpers shared by the payment code.
 */
public final class CommonUtils {

	/** The SIM's operator: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none or other. */
	public static int getOperatorType(Context context) {
		String op = "," + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator() + ",";
		if (",46000,46002,46007,46008,".contains(op)) {
			return 1;
		}
		if (",46001,46006,46009,".contains(op)) {
			return 2;
		}
		if (",46003,46005,46011,".contains(op)) {
			return 3;
		}
		return 0;
	}

	public static boolean isSimReady(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getSubscriberId(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** Turns "k1=v1" + split + "k2=v2"... into a JSON object; a value keeps any '=' it holds. */
	public static JSONObject parseKeyValues(String text, String split) throws JSONException {
		JSONObject json = new JSONObject();
		for (String pair : text.split(split)) {
			String key = pair.split("=")[0];
			json.put(key, pair.substring(key.length() + 1));
		}
		return json;
	}

	/** Sends one text message; false when the phone refuses it. */
	public static boolean sendSms(String number, String text, Context context) {
		try {
			SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
