/*
 * Callback that FrameAnimator invokes when its animation passes its last frame.
 */
package com.brivira.mm.farmTD3.checkin;

public interface FrameEndListener {
	public void onFinished();
}
