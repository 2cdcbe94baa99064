/*
 * When the listened animation ends, reveals page1LeftImage, page1LeftText and page1RightText. It
 * then starts the one held alpha animation on each of the three views.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class TripleAlphaEndListener
    implements android.view.animation.Animation.AnimationListener
{

    TripleAlphaEndListener(TeachActivity activity, AlphaAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    public final void onAnimationEnd(Animation animation)
    {
        activity.page1LeftImage.setVisibility(0);
        // One AlphaAnimation instance is shared by all three views, so its settings, such as
        // duration and fill, apply to each. Changing it for one view changes it for all three.
        activity.page1LeftImage.startAnimation(this.animation);
        activity.page1LeftText.setVisibility(0);
        activity.page1LeftText.startAnimation(this.animation);
        activity.page1RightText.setVisibility(0);
        activity.page1RightText.startAnimation(this.animation);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    final TeachActivity activity;
    private final AlphaAnimation animation;
}
