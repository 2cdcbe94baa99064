/*
 * Handles a tap on the life-restore item: below 10 lives it spends one item from the static prefs,
 * adds up to 5 lives, swaps the banner image, ends the tutorial if it is showing and refreshes
 * item counts. Whatever the lives, it then dismisses the dialog through
 * LifeRestoreAnimationListener2, which clears the pause flags when the animation ends. Unlike
 * LifeRestoreClickListener1 it sets no engine flags in blocked mode.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;
import com.jallatro.analytics.AppStats;

final class LifeRestoreClickListener2 
implements View.OnClickListener
{
    final TNTnew activity;
    private final ItemTipDialog dialog;
    
    LifeRestoreClickListener2(TNTnew activity, ItemTipDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        activity.playSound(activity.buttonSoundId);
        if(GameConfig.lives < 10)
        {
            String mode = "\u6311\u6218\u6a21\u5f0f";
            if(activity.bossMode)
            {
                mode = "\u4eba\u54c1\u6a21\u5f0f";
            } else
            if(activity.blocked)
            {
                mode = "\u6a2a\u626b\u6a21\u5f0f";
            }
            AppStats.recordEvent("use-life", (new StringBuilder(String.valueOf(mode))).append("\u751f\u547d\u6062\u590d").toString(), "020");
            SharedPreferences.Editor editor = TNTnew.prefs.edit();
            // A missing count reads as 0, so it is stored as -1; nothing is saved until the commit
            // below, which also carries the tutorial flag.
            editor.putInt("shengminghuifu", TNTnew.prefs.getInt("shengminghuifu", 0) - 1);
            activity.incrementAchievement(25);
            // Adds 5 then clamps at 10: with 6 lives the sum 11 is cut to 10.
            GameConfig.lives = GameConfig.lives + 5;
            if(GameConfig.lives > 10)
            {
                GameConfig.lives = 10;
            }
            BitmapDrawable drawable = TNTnew.bitmapToDrawable(ResourceManager.loadRawBitmap(R.drawable.youxiuidaoju5));
            activity.bannerImage.setBackgroundDrawable(drawable);
            activity.gamePaused = false;
            activity.gameView.engine.showMessage(111, String.valueOf(GameConfig.lives));
            if(activity.lifeRestoreTutorial)
            {
                if(TNTnew.prefs != null)
                {
                    editor.putBoolean("shengminghuifujiaoxue", false);
                }
                activity.lifeRestoreTutorial = false;
                activity.closeTutorial();
            }
            editor.commit();
            activity.updateItemCounts();
        }
        // Runs even when lives were already 10, so the dialog always closes and the game is
        // unpaused.
        Animation.AnimationListener animationListener = new LifeRestoreAnimationListener2(this, dialog);
        dialog.setAnimationListener(animationListener);
        dialog.dismissAnimated();
    }
}
