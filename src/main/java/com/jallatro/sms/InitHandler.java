/*
 * Records that SMS SDK initialization has finished: message 10000, sent by
 * SmsPurchaseListener.onInitFinish, sets the static initSucceeded flag whatever reason text it
 * carries in obj.
 */
package com.jallatro.sms;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public final class InitHandler extends Handler {
	private Activity activity;
	public static boolean initSucceeded = false;

	public InitHandler(Activity context) {
		activity = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		switch (what) {
			case 10000 : {
				Object reason = msg.obj;
				initSucceeded = true;
			}

			default : {
			}
			break;
		}
	}
}
