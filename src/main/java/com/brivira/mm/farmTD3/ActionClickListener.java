/*
 * Forwards each click on the view it is attached to straight to the activity's handleActionClick,
 * with no logic of its own.
 */
package com.brivira.mm.farmTD3;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final TNTnew activity;

	ActionClickListener(TNTnew game) {
		this.activity = game;
	}

	@Override
	public void onClick(View view) {
		activity.handleActionClick();
	}
}
