/*
 * Counts repeats of the listened animation in the activity's shared page1Offset. On the count of
 * 20 it shows page3Overlay and starts the held alpha animation on it. The fight sound plays when
 * the listened animation starts.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class CounterAlphaListener
    implements android.view.animation.Animation.AnimationListener
{

    CounterAlphaListener(TeachActivity activity, AlphaAnimation animation)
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
        // Equality rather than >= makes the overlay start once. For example, from page1Offset 0,
        // repeats 1 to 19 pass, repeat 20 fires, and 21 onward skip. If the counter is already
        // past 20 when repeats begin, it never fires.
        if(activity.page1Offset == 20)
        {
            activity.page3Overlay.setVisibility(0);
            activity.page3Overlay.startAnimation(this.animation);
        }
    }

    public final void onAnimationStart(Animation animation)
    {
        activity.playSound(activity.fightSoundId);
    }

    final TeachActivity activity;
    private final AlphaAnimation animation;
}
