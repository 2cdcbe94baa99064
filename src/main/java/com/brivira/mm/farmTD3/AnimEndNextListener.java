/*
 * Sends the activity back to the menu when the listened animation finishes. Start and repeat
 * events do nothing, so an animation set to repeat forever never reaches it.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;

final class AnimEndNextListener
    implements android.view.animation.Animation.AnimationListener
{

    AnimEndNextListener(TeachActivity activity)
    {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation)
    {
        activity.returnToMenu();
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    final TeachActivity activity;
}
