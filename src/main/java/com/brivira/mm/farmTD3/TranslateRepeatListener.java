/*
 * Plays the arrive sound when the listened animation starts. On every repeat it shows
 * page3LeftImage and starts the held translation on it again, so each cycle of the listened
 * animation restarts the movement from its beginning.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class TranslateRepeatListener implements Animation.AnimationListener
{

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
    	activity.page3LeftImage.setVisibility(0);
        activity.page3LeftImage.startAnimation(this.animation);
    }

    public final void onAnimationStart(Animation animation)
    {
        activity.playSound(activity.arriveSoundId);
    }

    TranslateRepeatListener(TeachActivity activity, TranslateAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    final TeachActivity activity;
    private final TranslateAnimation animation;
}
