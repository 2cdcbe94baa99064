/*
 * When the animation this listens to ends, page1RightImage is made VISIBLE (0), the alpha
 * animation given at construction starts on it, and the farm sound plays. The enter sound plays
 * when the listened animation starts. The held animation is a separate object from the one whose
 * events arrive here.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class AlphaEndPhaseListener
    implements android.view.animation.Animation.AnimationListener
{

    AlphaEndPhaseListener(TeachActivity activity, AlphaAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    public final void onAnimationEnd(Animation animation)
    {
        activity.page1RightImage.setVisibility(0);
        activity.page1RightImage.startAnimation(this.animation);
        activity.playSound(activity.farmSoundId);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        activity.playSound(activity.enterSoundId);
    }

    final TeachActivity activity;
    private final AlphaAnimation animation;
}
