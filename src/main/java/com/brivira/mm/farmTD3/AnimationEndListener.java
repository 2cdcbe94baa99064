/*
 * Waits for an animation to finish, then posts a delayed message to the TNTnew activity's handler
 * carrying key 207, an empty text and viz 0.
 */
package com.brivira.mm.farmTD3;

import android.os.Bundle;
import android.os.Message;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	final TNTnew activity;

	AnimationEndListener(TNTnew activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The message is sent 100 ms after the animation ends, not at once, so the handler gets it
		// only after that delay.
		Message message = this.activity.handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("key", 207);
		bundle.putString("text", "");
		bundle.putInt("viz", 0);
		message.setData(bundle);
		this.activity.handler.sendMessageDelayed(message, 100L);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
