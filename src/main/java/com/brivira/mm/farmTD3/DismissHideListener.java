/*
 * Dismisses a dialog, hides the games panel with INVISIBLE (4), which keeps its layout space, and
 * clears the engine's animationStopped flag, in that order.
 */
package com.brivira.mm.farmTD3;

import android.view.View;
import com.brivira.mm.farmTD3.checkin.CommonDialog;

final class DismissHideListener implements View.OnClickListener {
	private final CommonDialog dialog;
	final TNTnew activity;

	DismissHideListener(TNTnew game , CommonDialog dialog) {
		this.activity = game;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		this.activity.gamesPanel.setVisibility(4);
		this.activity.gameView.engine.animationStopped = false;
	}

}
