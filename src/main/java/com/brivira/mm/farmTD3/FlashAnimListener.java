/*
 * Plays the activity's fall sound when the listened animation starts and again on each repeat, so
 * a repeating animation sounds once per cycle. Its end is silent.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;

final class FlashAnimListener
    implements android.view.animation.Animation.AnimationListener
{

    FlashAnimListener(TeachActivity activity)
    {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
        activity.playSound(activity.fallSoundId);
    }

    public final void onAnimationStart(Animation animation)
    {
        activity.playSound(activity.fallSoundId);
    }

    final TeachActivity activity;
}
