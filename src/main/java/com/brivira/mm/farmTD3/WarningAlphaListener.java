/*
 * On a repeat of the listened animation, shows page3RightImage3 with the held alpha animation and
 * page3RightImage with the held scale animation. Start and end events do nothing.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class WarningAlphaListener
    implements android.view.animation.Animation.AnimationListener
{

    WarningAlphaListener(TeachActivity activity, AlphaAnimation animation, ScaleAnimation animation1)
    {
        this.activity = activity;
        alphaAnimation = animation;
        scaleAnimation = animation1;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
        // Only page3RightImage3's visibility is tested. Both views start together on the first
        // repeat that finds it hidden, and every later repeat skips both. If that image was
        // already VISIBLE beforehand, neither animation starts here.
        if(activity.page3RightImage3.getVisibility() != 0)
        {
        	activity.page3RightImage3.setVisibility(0);
            activity.page3RightImage3.startAnimation(alphaAnimation);
            activity.page3RightImage.setVisibility(0);
            activity.page3RightImage.startAnimation(scaleAnimation);
        }
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    final TeachActivity activity;
    private final AlphaAnimation alphaAnimation;
    private final ScaleAnimation scaleAnimation;
}
