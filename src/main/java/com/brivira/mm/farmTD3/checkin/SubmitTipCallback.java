/*
 * Prints the message string the SDK passes back after a rank submission.
 */
package com.brivira.mm.farmTD3.checkin;

import com.sdk.listener.rank.SubmitListener;

final class SubmitTipCallback implements SubmitListener {
	SubmitTipCallback(ServerManager serverManager) {
	}

	@Override
	public final void onSubmitted(String str) {
		System.out.println("提交提示：-" + str);
	}
}
