/*
 * Plays the enter sound when the listened animation starts. When it ends, page2LeftImage2 is made
 * VISIBLE and the held scale animation runs on it. The constructor, placed after the callbacks,
 * only stores the activity and the animation.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class ScaleOutListener
    implements android.view.animation.Animation.AnimationListener
{

    public final void onAnimationEnd(Animation animation)
    {
    	activity.page2LeftImage2.setVisibility(0);
        activity.page2LeftImage2.startAnimation(scaleAnimation);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        activity.playSound(activity.enterSoundId);
    }

    ScaleOutListener(TeachActivity activity, ScaleAnimation animation)
    {
        this.activity = activity;
        scaleAnimation = animation;
    }

    final TeachActivity activity;
    private final ScaleAnimation scaleAnimation;
}
