/*
 * Starts the stored frame animation when run; PlantUpgradeDialog.showStars posts one to a star
 * view when delayAnimation is set, so the start waits for that view's message queue.
 */
package com.brivira.mm.farmTD3.checkin;

import android.graphics.drawable.AnimationDrawable;

final class DelayedFrameAnimationStarter
        implements Runnable
{
    final PlantUpgradeDialog owner;
    private final AnimationDrawable drawable;

    DelayedFrameAnimationStarter(final PlantUpgradeDialog owner, AnimationDrawable animationDrawable)
    {
        this.owner = owner;
        this.drawable = animationDrawable;
    }

    @Override
    public final void run()
    {
      this.drawable.start();
    }
}
