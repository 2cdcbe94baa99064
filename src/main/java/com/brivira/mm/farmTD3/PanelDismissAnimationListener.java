/*
 * Closes an item dialog after its exit animation: it plays the button sound, lets the engine
 * animate again unless the screen state forbids it, and only then dismisses the dialog. It never
 * touches gamePaused.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;

final class PanelDismissAnimationListener 
implements Animation.AnimationListener
{
    final TNTnew activity;
    private final ItemTipDialog dialog;
    
    PanelDismissAnimationListener(TNTnew activity, ItemTipDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        activity.playSound(activity.buttonSoundId);
        // While screenState is 13, animationStopped stays set.
        if(activity.screenState != 13)
        {
            activity.gameView.engine.animationStopped = false;
        }
        dialog.dismiss();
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
