/*
 * When the listened animation ends, zeroes the activity's page1Offset and shows page3RightImage2
 * with the held scale animation.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class CounterResetListener
    implements android.view.animation.Animation.AnimationListener
{

    CounterResetListener(TeachActivity activity, ScaleAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // CounterAlphaListener and DelayedAlphaListener also count page1Offset up, testing it
        // against 20 and 10. Zeroing it here lets a later count start from 0.
        activity.page1Offset = 0;
        activity.page3RightImage2.setVisibility(0);
        activity.page3RightImage2.startAnimation(this.animation);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    final TeachActivity activity;
    private final ScaleAnimation animation;
}
