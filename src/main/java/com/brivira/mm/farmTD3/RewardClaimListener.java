/*
 * Claims a gift from an unlock dialog: stores index as the activity's mapIndex, sets levelPending,
 * requests the "game_jh" purchase through dialogHost, records a click event when analytics exist,
 * and dismisses the dialog.
 */
package com.brivira.mm.farmTD3;

import android.view.View;
import com.brivira.mm.farmTD3.checkin.UnlockGiftDialog;
import com.jallatro.analytics.AppStats;

final class RewardClaimListener implements View.OnClickListener {
	private final int index;
	private final UnlockGiftDialog dialog;
	final TNTnew activity;

	RewardClaimListener(TNTnew game , int index ,
			UnlockGiftDialog dialog) {
		this.activity = game;
		this.index = index;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Both values are written before requestPurchase, so they are already on the activity when
		// the request is made.
		this.activity.mapIndex = index;
		this.activity.levelPending = true;
		this.activity.dialogHost.requestPurchase("game_jh");
		if (this.activity.analytics != null) {
			AppStats.recordEvent("click_lingqulibao", "点击领取礼包", "");
		}
		this.dialog.dismiss();
	}
}
