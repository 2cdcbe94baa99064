/*
 * Holds a frame animation and starts it when run, letting the start be scheduled instead of done
 * at once.
 */
package com.brivira.mm.farmTD3;

import android.graphics.drawable.AnimationDrawable;

/** Starts the given frame animation. */
final class FrameAnimationStarterC implements Runnable {
	final TNTnew activity;

	private final AnimationDrawable animation;

	FrameAnimationStarterC(TNTnew activity, AnimationDrawable animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public final void run() {
		this.animation.start();
	}
}
