/*
 * Leaves a level-select dialog for the level screen: plays the button sound, shows the level
 * screen, then dismisses the dialog, reaching the activity through the LevelSelectClickListener
 * that built it.
 */
package com.brivira.mm.farmTD3;

import android.view.View;
import com.brivira.mm.farmTD3.checkin.CommonDialog;

final class ReturnToLevelSelectListener implements View.OnClickListener {
	private final CommonDialog dialog;
	final LevelSelectClickListener parent;

	ReturnToLevelSelectListener(LevelSelectClickListener parent, CommonDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.parent.activity.playSound(this.parent.activity.buttonSoundId);
		this.parent.activity.showLevelScreen();
		this.dialog.dismiss();
	}
}
