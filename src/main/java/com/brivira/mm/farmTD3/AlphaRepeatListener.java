package com.brivira.mm.farmTD3;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class AlphaRepeatListener
    implements android.view.animation.Animation.AnimationListener
{

    AlphaRepeatListener(TeachActivity activity, AlphaAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    /**
     * The first repeat shows the overlay and starts its fade; restarting it on every 100 ms repeat
     * would keep the fade, and so the intro, from ever ending.
     */
    public final void onAnimationRepeat(Animation animation)
    {
        if(activity.page1Overlay.getVisibility() != 0)
        {
            activity.page1Overlay.setVisibility(0);
            activity.page1Overlay.startAnimation(this.animation);
        }
    }

    public final void onAnimationStart(Animation animation)
    {
        // The delicious sound plays once, at start.
        activity.playSound(activity.deliciousSoundId);
    }

    final TeachActivity activity;
    private final AlphaAnimation animation;
}
