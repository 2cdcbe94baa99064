package com.brivira.mm.farmTD3;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that never consumes the event, so a click listener
 * set on the same view still receives the click.
 */
final class NoOpTouchListener implements View.OnTouchListener {
	final TNTnew activity;

	NoOpTouchListener(TNTnew activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The event is never inspected, and every action, down and up included, passes through.
		return false;
	}
}
