/*
 * When the listened animation ends, shows page2RightImage2 and page2RightOverlay together. The
 * first runs firstAnimation and the second runs secondAnimation, the two ScaleAnimations passed to
 * the constructor in that order. Start and repeat events do nothing.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class DualScaleEndListener
    implements android.view.animation.Animation.AnimationListener
{

    DualScaleEndListener(TeachActivity activity, ScaleAnimation animation, ScaleAnimation animation1)
    {
        this.activity = activity;
        firstAnimation = animation;
        secondAnimation = animation1;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // Each view is made VISIBLE before its animation starts, because a view left INVISIBLE is
        // not drawn and its scale would not show.
        activity.page2RightImage2.setVisibility(0);
        activity.page2RightImage2.startAnimation(firstAnimation);
        activity.page2RightOverlay.setVisibility(0);
        activity.page2RightOverlay.startAnimation(secondAnimation);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    final TeachActivity activity;
    private final ScaleAnimation firstAnimation;
    private final ScaleAnimation secondAnimation;
}
