/*
 * Finishes a life-restore item dialog once its exit animation ends by dismissing the dialog and
 * clearing the activity's gamePaused flag and the engine's animationStopped flag. It reaches the
 * activity through its LifeRestoreClickListener2 owner and leaves the games panel as it is.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;

final class LifeRestoreAnimationListener2 
implements Animation.AnimationListener
{
    final LifeRestoreClickListener2 owner;
    private final ItemTipDialog dialog;
    
    LifeRestoreAnimationListener2(LifeRestoreClickListener2 owner, ItemTipDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        dialog.dismiss();
        owner.activity.gamePaused = false;
        owner.activity.gameView.engine.animationStopped = false;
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
