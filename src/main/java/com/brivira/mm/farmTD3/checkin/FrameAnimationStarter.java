/*
 * Starts the stored frame animation when run; PlantUpgradeDialog.showPlant posts one to the icon
 * of each locked slot whose prerequisite is unlocked, so the looping animation starts from the
 * view's message queue.
 */
package com.brivira.mm.farmTD3.checkin;

import android.graphics.drawable.AnimationDrawable;

final class FrameAnimationStarter
        implements Runnable
{
    final PlantUpgradeDialog owner;
    private final AnimationDrawable drawable;

    FrameAnimationStarter(final PlantUpgradeDialog owner, AnimationDrawable animationDrawable)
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
