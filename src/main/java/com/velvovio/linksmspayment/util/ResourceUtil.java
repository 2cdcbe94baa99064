/*
 * Resolves resource ids by name and type within the running app's package, and reads and writes
 * values in the private "linkpay" preferences, where a missing key reads as an empty string or
 * zero.
 */
package com.velvovio.linksmspayment.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Looks resources up by name (the screens carry no R class) and keeps LinkSMS's preferences.
 */
public final class ResourceUtil {

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists.
	 */
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("linkpay", Context.MODE_PRIVATE);
	}

	public static String getPrefString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static int getPrefInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void putPrefInt(Context context, String key, int value) {
		// commit writes synchronously, so a read straight after sees the new value.
		prefs(context).edit().putInt(key, value).commit();
	}
}
