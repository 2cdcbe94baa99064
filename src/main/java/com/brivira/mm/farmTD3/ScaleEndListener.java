/*
 * Starts the held scale animation on page1RightText when the listened animation ends. It leaves
 * the text's visibility as it is, so the scale only shows if something else, such as
 * TripleAlphaEndListener, has made the text visible.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class ScaleEndListener
    implements android.view.animation.Animation.AnimationListener
{

    ScaleEndListener(TeachActivity activity, ScaleAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    public final void onAnimationEnd(Animation animation)
    {
        activity.page1RightText.startAnimation(this.animation);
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
