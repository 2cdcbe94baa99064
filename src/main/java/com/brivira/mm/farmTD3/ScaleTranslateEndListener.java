/*
 * Switches from page 2 to page 3 when the listened animation ends. page3Layout and page3LeftImage2
 * become VISIBLE and the held scale runs on the image. page2Layout is then set INVISIBLE (4),
 * which hides it but keeps its space in the layout.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class ScaleTranslateEndListener
    implements android.view.animation.Animation.AnimationListener
{

    ScaleTranslateEndListener(TeachActivity activity, ScaleAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    public final void onAnimationEnd(Animation animation)
    {
    	activity.page3Layout.setVisibility(0);
        activity.page3LeftImage2.setVisibility(0);
        activity.page3LeftImage2.startAnimation(this.animation);
        activity.page2Layout.setVisibility(4);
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
