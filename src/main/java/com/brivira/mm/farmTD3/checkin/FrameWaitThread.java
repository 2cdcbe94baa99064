/*
 * Background thread that checks every 200 ms whether a one-shot AnimationDrawable shows its last
 * frame, then sends message 1 so that CheckInHandler reveals the reward tip. CheckInHandler starts
 * it right after starting the claim animation.
 */
package com.brivira.mm.farmTD3.checkin;

import android.graphics.drawable.AnimationDrawable;

final class FrameWaitThread extends Thread {
    final CheckInDialog dialog;
    private final AnimationDrawable animation;

    FrameWaitThread(CheckInDialog checkInDialog, AnimationDrawable animationDrawable) {
        dialog = checkInDialog;
        animation = animationDrawable;
    }

    public final void run() {
        // Poll until the animation shows its last frame, then show the reward
        while (true) {
            if (animation.getFrame(animation.getNumberOfFrames() - 1).
                    equals(animation.getCurrent())) {
                // A null handler means the dialog was dismissed, so the thread ends without
                // posting.
                if (dialog.uiHandler != null)
                    dialog.uiHandler.sendEmptyMessage(1);
                return;
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
