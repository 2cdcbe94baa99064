/*
 * Moves from page 1 to page 2 when the listened animation ends. page1Layout becomes INVISIBLE (4),
 * page2Layout and page2LeftImage become VISIBLE (0), and the held translate animation starts on
 * that image. Start and repeat events are ignored.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class TranslateEndListener
    implements android.view.animation.Animation.AnimationListener
{

    TranslateEndListener(TeachActivity activity, TranslateAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    public final void onAnimationEnd(Animation animation)
    {
        activity.page1Layout.setVisibility(4);
        activity.page2Layout.setVisibility(0);
        activity.page2LeftImage.setVisibility(0);
        activity.page2LeftImage.startAnimation(this.animation);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    final TeachActivity activity;
    private final TranslateAnimation animation;
}
