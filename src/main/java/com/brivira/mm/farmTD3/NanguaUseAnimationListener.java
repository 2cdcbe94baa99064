/*
 * Completes the pumpkin item dialog after its exit animation: it dismisses the dialog, then clears
 * the engine's animationStopped flag, reaching the activity through the NanguaUseClickListener
 * that created it. Unlike the life-restore listeners it leaves gamePaused untouched.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;

final class NanguaUseAnimationListener 
implements Animation.AnimationListener
{
    final NanguaUseClickListener owner;
    private final ItemTipDialog dialog;
    
    NanguaUseAnimationListener(NanguaUseClickListener owner, ItemTipDialog dialog)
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
