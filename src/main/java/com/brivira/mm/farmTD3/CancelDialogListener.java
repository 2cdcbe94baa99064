/*
 * Closes a level-select dialog with the button sound, reaching the activity through the
 * LevelSelectClickListener that built the dialog.
 */
package com.brivira.mm.farmTD3;

import android.view.View;
import com.brivira.mm.farmTD3.checkin.CommonDialog;

final class CancelDialogListener implements View.OnClickListener {
	private final CommonDialog dialog;
	final LevelSelectClickListener parent;

	CancelDialogListener(LevelSelectClickListener parent, CommonDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.parent.activity.playSound(this.parent.activity.buttonSoundId);
		this.dialog.dismiss();
	}
}
