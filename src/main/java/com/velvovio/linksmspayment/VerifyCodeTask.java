/*
 * Runnable that builds a JSON check request from the main activity's app and SDK fields, passes it
 * through RequestEncoder.encode, and parses the reply for an integer "result". It reports only
 * through activity.uiHandler. On every path that ends without throwing, message 0 is queued to
 * hide the wait dialog, and message 1 is added when the product counts as expired. The outcome is
 * stored as pref "sdk_available_flag", with 0 meaning available and 1 meaning not.
 */
package com.velvovio.linksmspayment;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.velvovio.linksmspayment.util.RequestEncoder;
import com.velvovio.linksmspayment.util.ResourceUtil;

final class VerifyCodeTask implements Runnable {

	private LinkSMSMainActivity activity;

	VerifyCodeTask(final LinkSMSMainActivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("serverid", "gCheckPayGameC");
			jsonObject.put("softcode", activity.softCode);
			jsonObject.put("packagename", activity.topPackageName);
			jsonObject.put("gamename", activity.appLabel);
			jsonObject.put("sdkfront", activity.baseClassName);
			jsonObject.put("sdkver", "2");
			jsonObject.put("keys", activity.softKey);
		} catch (JSONException e) {
			e.printStackTrace();
			// 0: hide the wait dialog, 1: show the product expired message
			activity.uiHandler.sendEmptyMessage(0);
			// When the request cannot be built, the stored flag from an earlier check decides
			// whether the expired message is shown.
			if (ResourceUtil.getPrefInt(activity, "sdk_available_flag") != 0) {
				activity.uiHandler.sendEmptyMessage(1);
			}
			return;
		}

		final String requestStr = RequestEncoder.encode(jsonObject);
		final JSONTokener jsonTokener = new JSONTokener(requestStr);
		final JSONObject jsonObj;
		try {
			jsonObj = (JSONObject) jsonTokener.nextValue();
			final int result = jsonObj.getInt("result");
			// A result of 0 clears the flag. Any other value stores 1 and queues 0 and then 1, and
			// because the handler processes them in order, the wait dialog closes before the
			// message appears.
			if (result == 0) {
				activity.uiHandler.sendEmptyMessage(0);
				ResourceUtil.putPrefInt(activity, "sdk_available_flag", 0);
			} else {
				ResourceUtil.putPrefInt(activity, "sdk_available_flag", 1);
				activity.uiHandler.sendEmptyMessage(0);
				activity.uiHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.uiHandler.sendEmptyMessage(0);
			// As with the build failure, an unparsable reply falls back to the stored flag, so a
			// previously failed check is still reported.
			if (ResourceUtil.getPrefInt(activity, "sdk_available_flag") != 0) {
				activity.uiHandler.sendEmptyMessage(1);
			}
		}
	}
}
