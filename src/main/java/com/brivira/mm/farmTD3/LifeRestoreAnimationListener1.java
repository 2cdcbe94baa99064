/*
 * Finishes a life-restore item dialog once its exit animation ends: it dismisses the dialog and
 * clears both the activity's pause flag and the engine's animationStopped flag. It reaches the
 * activity through its LifeRestoreClickListener1 owner, and only the end callback does anything.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;

final class LifeRestoreAnimationListener1 
implements Animation.AnimationListener
{
    final LifeRestoreClickListener1 owner;
    private final ItemTipDialog dialog;
    
    LifeRestoreAnimationListener1(LifeRestoreClickListener1 owner, ItemTipDialog dialog)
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
        if(owner.activity.gamesPanel != null)
        {
            // 4 is View.INVISIBLE, so the games panel is hidden but keeps its layout space; when
            // no panel exists this step is skipped.
            owner.activity.gamesPanel.setVisibility(4);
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
