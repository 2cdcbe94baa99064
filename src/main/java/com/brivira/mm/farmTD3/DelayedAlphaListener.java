/*
 * Counts repeats of the listened animation in the shared page1Offset and plays the
 * zombieComeSoundId sound at start. Once the count passes 10, it shows page2Overlay and starts the
 * held alpha animation on it.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class DelayedAlphaListener
    implements android.view.animation.Animation.AnimationListener
{

    DelayedAlphaListener(TeachActivity activity, AlphaAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
        TeachActivity teachactivity = activity;
        teachactivity.page1Offset = 1 + teachactivity.page1Offset;
        // Both tests are needed. The >10 test holds the overlay back until the eleventh repeat
        // when counting from 0. The visibility test stops later repeats from restarting the fade
        // every cycle.
        if(activity.page1Offset > 10 && activity.page2Overlay.getVisibility() != 0)
        {
            activity.page2Overlay.setVisibility(0);
            activity.page2Overlay.startAnimation(this.animation);
        }
    }

    public final void onAnimationStart(Animation animation)
    {
        activity.playSound(activity.zombieComeSoundId);
    }

    final TeachActivity activity;
    private final AlphaAnimation animation;
}
