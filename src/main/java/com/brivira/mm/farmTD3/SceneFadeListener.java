/*
 * Plays the dropVegSoundId sound when the listened animation starts. When it ends, it starts the
 * four held animations across four page 2 views. scaleAnimation runs on page2RightImage, the first
 * alpha on both left images, the second alpha on page2RightImage4, and the rotation on
 * page2LeftImage2.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

final class SceneFadeListener
    implements android.view.animation.Animation.AnimationListener
{

    SceneFadeListener(TeachActivity activity, ScaleAnimation animation, AlphaAnimation animation1, AlphaAnimation animation2, RotateAnimation 
            rotateanimation)
    {
        this.activity = activity;
        scaleAnimation = animation;
        alphaAnimation = animation1;
        alphaAnimation2 = animation2;
        rotateAnimation = rotateanimation;
    }

    public final void onAnimationEnd(Animation animation)
    {
    	// Only page2RightImage and page2RightImage4 are made VISIBLE here; the two left images are
    	// animated with whatever visibility they already have.
    	activity.page2RightImage.setVisibility(0);
        activity.page2RightImage.startAnimation(scaleAnimation);
        activity.page2LeftImage.startAnimation(alphaAnimation);
        activity.page2LeftImage2.startAnimation(alphaAnimation);
        activity.page2RightImage4.setVisibility(0);
        activity.page2RightImage4.startAnimation(alphaAnimation2);
        // A View holds one animation at a time, so this rotation replaces the alpha just started
        // on page2LeftImage2. That image rotates rather than fades.
        activity.page2LeftImage2.startAnimation(rotateAnimation);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        activity.playSound(activity.dropVegSoundId);
    }

    final TeachActivity activity;
    private final ScaleAnimation scaleAnimation;
    private final AlphaAnimation alphaAnimation;
    private final AlphaAnimation alphaAnimation2;
    private final RotateAnimation rotateAnimation;
}
