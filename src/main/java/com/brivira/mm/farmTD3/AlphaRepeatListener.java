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
     * On every repeat the overlay is shown again and its alpha restarted, so its fade follows this
     * animation's cycle.
     */
    public final void onAnimationRepeat(Animation animation)
    {
        activity.page1Overlay.setVisibility(0);
        activity.page1Overlay.startAnimation(this.animation);
    }

    public final void onAnimationStart(Animation animation)
    {
        // The delicious sound plays once, at start.
        activity.playSound(activity.deliciousSoundId);
    }

    final TeachActivity activity;
    private final AlphaAnimation animation;
}
