/*
 * Receives a reward result from the SDK and only prints the code and flag, then logs a fixed
 * verbose message.
 */
package com.brivira.mm.farmTD3.checkin;

import android.util.Log;

import com.sdk.listener.reward.RewardListener;

final class DoubleResultCallback implements RewardListener {
	DoubleResultCallback(ServerManager serverManager) {
	}

	@Override
	public final void onResult(int i, boolean z) {
		System.out.println(String.valueOf(i) + "---" + z);
		Log.v("isShuangBei", "@@@结果");
	}
}
