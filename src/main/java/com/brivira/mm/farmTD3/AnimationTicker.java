/*
 * Loops while the activity's loading dialog exists and isLoading is set. At most once per 100 ms
 * it sends the handler a message with key 206 and advances currentIndex, wrapping it back to the
 * first start-logo frame once it passes a fixed bound. When loading ends, it dismisses the dialog
 * if there is one and returns.
 */
package com.brivira.mm.farmTD3;

import android.os.Bundle;
import android.os.Message;

final class AnimationTicker implements Runnable {
	final TNTnew game;

	AnimationTicker(TNTnew activity) {
		this.game = activity;
	}

	@Override
	public final void run() {
		while (true) {
			if ((this.game.loadingDialog == null) || (!this.game.isLoading)) {
				if (this.game.loadingDialog != null)
					this.game.loadingDialog.dismiss();
				return;
			}
			if (this.game.currentIndex > 2130838623)
				this.game.currentIndex = R.drawable.startlogo1_1;
			// startTime is reset after each tick, so each interval is measured from the last
			// message sent.
			if (System.currentTimeMillis() - this.game.startTime > 100L) {
				if (this.game.handler != null) {
					Message message = this.game.handler
							.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putInt("key", 206);
					bundle.putString("text", "");
					bundle.putInt("viz", 0);
					message.setData(bundle);
					this.game.handler.sendMessage(message);
				}
				this.game.startTime = System.currentTimeMillis();
				this.game.currentIndex += 1;
			}
		}
	}
}
