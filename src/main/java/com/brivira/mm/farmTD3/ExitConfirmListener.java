/*
 * Backs out of the exit prompt: restarts the menu view and sets it running again when one exists,
 * then closes the prompt through the activity and dismisses the dialog.
 */
package com.brivira.mm.farmTD3;

import android.view.View;
import com.brivira.mm.farmTD3.checkin.CommonDialog;

final class ExitConfirmListener implements View.OnClickListener {
	private final CommonDialog dialog;
	final TNTnew activity;

	ExitConfirmListener(TNTnew game , CommonDialog dialog) {
		this.activity = game;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.activity.playSound(this.activity.buttonSoundId);
		if (this.activity.menuView != null) {
			this.activity.menuView.restart();
			this.activity.menuView.setRunning(true);
		}
		this.activity.closeExitPrompt();
		this.dialog.dismiss();
	}

}
