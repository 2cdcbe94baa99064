// Stand-in for LinkSMS's licence server request: the server always refuses (result 1).
package com.velvovio.linksmspayment.util;

import org.json.JSONObject;

public final class RequestEncoder {
	public static String encode(JSONObject request) {
		return "{\"result\":1}";
	}
}
