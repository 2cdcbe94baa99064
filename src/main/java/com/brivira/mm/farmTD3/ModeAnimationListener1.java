/*
 * Runs when a level-end dialog's animation ends: it plays the button sound, dismisses the dialog,
 * clears both pause flags and hands the engine's score, kill count, coins, stars and bonus to the
 * activity as strings. Which activity callback is used depends on the bossMode and blocked flags,
 * and item counts are refreshed afterwards in every case.
 */
package com.brivira.mm.farmTD3;

import android.view.animation.Animation;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;

final class ModeAnimationListener1 
implements Animation.AnimationListener
{
    final TNTnew activity;
    private final ItemTipDialog dialog;
    private final String levelText;
    
    ModeAnimationListener1(TNTnew activity, ItemTipDialog dialog, String levelText)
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
        activity.gameView.engine.animationStopped = false;
        activity.gamePaused = false;
        if(!activity.bossMode && !activity.blocked)
        {
            // 0 is View.VISIBLE, so onLevelWon runs only when the menu layout exists and is not
            // shown; the score is passed as its absolute value, so -120 becomes "120".
            if(activity.menuLayout != null && activity.menuLayout.getVisibility() != 0)
            {
                String.valueOf(activity.gameView.engine.getScore());
                activity.onLevelWon(String.valueOf(Math.abs(activity.gameView.engine.getScore())), String.valueOf(activity.gameView.engine.killCount), String.valueOf(activity.coinCount), String.valueOf(activity.gameView.engine.getStarCount()), String.valueOf(activity.bonusScore));
            }
        } else
        {
            // parseInt throws NumberFormatException if the trimmed levelText is not a whole
            // number, and then onModeLevelWon is never reached.
            int i = Integer.parseInt(levelText.trim());
            String.valueOf(i);
            activity.onModeLevelWon(String.valueOf(Math.abs(activity.gameView.engine.getScore())), String.valueOf(activity.gameView.engine.killCount), String.valueOf(activity.coinCount), String.valueOf(activity.gameView.engine.getStarCount()), String.valueOf(activity.bonusScore));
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
