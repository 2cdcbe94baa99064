/*
 * Ends a level-end dialog once its animation finishes: it plays the button sound, dismisses the
 * dialog and reports the engine's absolute score, kills, coins, stars and bonus to the activity.
 * Unlike ModeAnimationListener1 it sets gamePaused to true, so the game stays paused after the
 * report, while the engine's animationStopped flag is still cleared.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;

final class ModeAnimationListener2 
implements Animation.AnimationListener
{
    final TNTnew activity;
    private final ItemTipDialog dialog;
    private final String levelText;
    
    ModeAnimationListener2(TNTnew activity, ItemTipDialog dialog, String levelText)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.levelText = levelText;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        activity.playSound(activity.buttonSoundId);
        dialog.dismiss();
        activity.gamePaused = true;
        activity.gameView.engine.animationStopped = false;
        // In either special mode onModeLevelWon is called regardless of the menu; otherwise
        // onLevelWon runs only if the menu layout exists and is not VISIBLE (0).
        if(activity.bossMode || activity.blocked)
        {
            // A levelText that is not a whole number after trimming makes parseInt throw, and the
            // report below is skipped.
            int i = Integer.parseInt(levelText.trim());
            String.valueOf(i);
            activity.onModeLevelWon(String.valueOf(Math.abs(activity.gameView.engine.getScore())), String.valueOf(activity.gameView.engine.killCount), String.valueOf(activity.coinCount), String.valueOf(activity.gameView.engine.getStarCount()), String.valueOf(activity.bonusScore));
        } else
        if(activity.menuLayout != null && activity.menuLayout.getVisibility() != 0)
        {
            String.valueOf(activity.gameView.engine.getScore());
            activity.onLevelWon(String.valueOf(Math.abs(activity.gameView.engine.getScore())), String.valueOf(activity.gameView.engine.killCount), String.valueOf(activity.coinCount), String.valueOf(activity.gameView.engine.getStarCount()), String.valueOf(activity.bonusScore));
        }
        activity.updateItemCounts();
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
