/*
 * Starts the given frame animation when run; UnlockGiftDialog posts it to its confirm button to
 * defer the start.
 */
package com.brivira.mm.farmTD3.checkin;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter implements Runnable {
	private final AnimationDrawable animation;

	AnimationStarter(UnlockGiftDialog unlockGiftDialog, AnimationDrawable animationDrawable) {
		this.animation = animationDrawable;
	}

	@Override
	public final void run() {
		this.animation.start();
	}
}
