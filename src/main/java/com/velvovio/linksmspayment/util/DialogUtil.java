package com.velvovio.linksmspayment.util;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogUtil {

	/** A prompt with the message and a button that closes it. */
	public static void showMessage(Context context, String message) {
		new AlertDialog.Builder(context)
				.setTitle(ResourceUtil.getResourceId(context, "linkpay_prompt", "string"))
				.setMessage(message)
				.setPositiveButton(ResourceUtil.getResourceId(context, "linkpay_confirm", "string"), null)
				.show();
	}
}
