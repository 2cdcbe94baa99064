/*
 * Ends the lightning storm item dialog: when its close animation finishes it dismisses the dialog
 * and clears the engine's animationStopped flag, except in screen state 13, which TNTnew sets
 * while an item tutorial is up.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;

/**
 * Closes the lightning storm dialog after its dismiss animation.
 */
final class ShandianUseAnimationListener 
implements Animation.AnimationListener
{
    /**
     * Kept only to reach its activity.
     */
    final ShandianUseClickListener owner;
    private final ItemTipDialog dialog;
    
    ShandianUseAnimationListener(ShandianUseClickListener owner, ItemTipDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        dialog.dismiss();
        // While screenState is 13, animationStopped stays set.
        if(owner.activity.screenState != 13)
        {
            owner.activity.gameView.engine.animationStopped = false;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
