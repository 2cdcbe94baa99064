/*
 * When ready, reports index 2 to the RenPinView's click callback and then starts that view's
 * intro.
 */
package com.brivira.mm.farmTD3;

import com.brivira.mm.farmTD3.checkin.ReadyListener;

final class RenPinCallback implements ReadyListener {
	final RenPinView view;

	RenPinCallback(RenPinView renPinView) {
		this.view = renPinView;
	}

	@Override
	public final void onReady() {
		this.view.clickCallback.onSelect(2);
		RenPinView.startIntro(this.view);
	}
}
