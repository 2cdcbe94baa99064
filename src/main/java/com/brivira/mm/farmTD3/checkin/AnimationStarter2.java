/*
 * Runnable that starts a given AnimationDrawable; refreshCards posts it to today's card view so
 * playback begins from that view's message queue.
 */
package com.brivira.mm.farmTD3.checkin;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter2 implements Runnable {
    final CheckInDialog dialog;
    private final AnimationDrawable animation;

    AnimationStarter2(CheckInDialog checkInDialog, AnimationDrawable animationDrawable) {
        this.dialog = checkInDialog;
        // Only the animation is used by run(); the dialog is kept alongside it.
        this.animation = animationDrawable;
    }

    public final void run() {
        animation.start();
    }
}
