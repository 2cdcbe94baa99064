/*
 * Ends the guide: stores "guide" as false when preferences are loaded, clears achievementsLocked,
 * resets the chapter to 0, shows the level screen and dismisses the dialog.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.view.View;
import com.brivira.mm.farmTD3.checkin.CommonDialog;

final class GuideDismissListener implements View.OnClickListener {
	private final CommonDialog dialog;
	final TNTnew activity;

	GuideDismissListener(TNTnew game , CommonDialog dialog) {
		this.activity = game;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (TNTnew.prefs != null) {
			SharedPreferences.Editor editor = TNTnew.prefs.edit();
			editor.putBoolean("guide", false);
			// commit writes synchronously, so the flag is stored before the level screen opens.
			editor.commit();
		}
		this.activity.achievementsLocked = false;
		TNTnew.chapter = 0;
		this.activity.showLevelScreen();
		this.dialog.dismiss();
	}
}
