/*
 * Plays the enter sound when the listened animation starts. When it ends, page3Layout and
 * page3LeftImage become VISIBLE and the held translate animation starts on the image.
 * TranslateRepeatListener drives the same image, so whichever starts its animation last decides
 * what the image runs.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class TranslateStartListener
    implements android.view.animation.Animation.AnimationListener
{

    TranslateStartListener(TeachActivity activity, TranslateAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    public final void onAnimationEnd(Animation animation)
    {
    	activity.page3Layout.setVisibility(0);
        activity.page3LeftImage.setVisibility(0);
        activity.page3LeftImage.startAnimation(this.animation);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        activity.playSound(activity.enterSoundId);
    }

    final TeachActivity activity;
    private final TranslateAnimation animation;
}
