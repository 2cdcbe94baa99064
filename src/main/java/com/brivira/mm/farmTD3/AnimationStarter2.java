/*
 * Wraps an AnimationDrawable as a Runnable, so whatever executes the Runnable starts that
 * animation by calling its start() method.
 */
package com.brivira.mm.farmTD3;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter2 
implements Runnable
{
    private final AnimationDrawable animation;
    
    AnimationStarter2(TNTnew activity, AnimationDrawable animation)
    {
        this.animation = animation;
    }

    @Override
    public final void run()
    {
        animation.start();
    }
}
