package com.brivira.mm.farmTD3;

import com.brivira.mm.farmTD3.checkin.FrameEndListener;

/**
 * Listener for the end of the special weapon explosion animation
 * (types 26-30).
 * <p>
 * When the animation finishes, sets {@link Bullet#mode} to 3 so the
 * bullet is finished.
 */
final class AnimationEndListener2 implements FrameEndListener {

	/** The {@link Bullet} that owns this animation; set to mode 3 on finish. */
	final Bullet owner;

	/**
	 * @param owner the Bullet whose explosion animation is watched
	 */
	AnimationEndListener2( Bullet owner ) {
		this.owner = owner;
	}

	@Override
	public final void onFinished() {
		// Mode 3 stops both update and drawSprite, which act only in mode 1.
		this.owner.mode = 3;
	}
}
