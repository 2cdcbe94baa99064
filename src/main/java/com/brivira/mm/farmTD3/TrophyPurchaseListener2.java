/*
 * Spends trophies on a bonus from an item tip dialog. It saves the engine state, then, with at
 * least 10 trophies stored, deducts 5, pauses the engine, turns on the bonus flags with bonusTime
 * set to the current game time, refreshes the trophy display and closes the dialog with its
 * animation; otherwise it opens the item dialog.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.view.View;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;
import com.jallatro.analytics.AppStats;

final class TrophyPurchaseListener2 implements View.OnClickListener {
	private final ItemTipDialog dialog;
	final TNTnew activity;

	TrophyPurchaseListener2(TNTnew game , ItemTipDialog dialog) {
		this.activity = game;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.activity.playSound(this.activity.buttonSoundId);
		if (this.activity.analytics != null) {
			AppStats.recordEvent("chongmanbisha","勋章购买充满必杀", "");
		}
		// Saving happens whether or not the purchase goes through.
		this.activity.gameView.engine.saveState(TNTnew.prefs.edit());
		// E.g. 12 trophies become 7, while 9 trophies open the item dialog instead.
		if (TNTnew.prefs.getInt("trophyTotal", 0) >= 10) {
			SharedPreferences.Editor editor = TNTnew.prefs.edit();
			editor.putInt("trophyTotal",
					TNTnew.prefs.getInt("trophyTotal", 0) - 5);
			editor.commit();
			this.activity.gameView.engine.pause();
			this.activity.gameView.engine.bonusEnabled = true;
			this.activity.gameView.engine.bonusActive = true;
			this.activity.gameView.engine.bonusTime = this.activity.gameView.engine.gameTime;
			this.activity.refreshTrophies();
			this.dialog.dismissAnimated();

		} else {
			this.activity.showItemDialog();
		}
	}

}
