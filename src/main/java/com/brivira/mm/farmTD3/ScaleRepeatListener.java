/*
 * Counts repeats of the listened animation in the activity's page2Offset. From the tenth on, it
 * shows page2RightImage3 once with the held scale animation. The hurry sound plays at start.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class ScaleRepeatListener implements Animation.AnimationListener
{
    ScaleRepeatListener(TeachActivity activity, ScaleAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
        TeachActivity teachactivity = this.activity;
        teachactivity.page2Offset = 1 + teachactivity.page2Offset;
        // Counting from 0, the tenth repeat fires. Because the image is then VISIBLE, the
        // visibility test keeps repeats 11 and later from restarting the scale on every cycle.
        if(this.activity.page2Offset >= 10 && this.activity.page2RightImage3.getVisibility() != 0)
        {
            this.activity.page2RightImage3.setVisibility(0);
            this.activity.page2RightImage3.startAnimation(this.animation);
        }
    }

    public final void onAnimationStart(Animation animation)
    {
        this.activity.playSound(this.activity.hurrySoundId);
    }

    final TeachActivity activity;
    private final ScaleAnimation animation;
}
