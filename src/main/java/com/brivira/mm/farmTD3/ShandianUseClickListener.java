/*
 * Handles a tap on the lightning item: it prepares the engine's storm animation, resets the touch
 * point and engine flags, spends one item in prefs, logs the use and ends the lightning tutorial,
 * then closes the dialog with ShandianUseAnimationListener attached. Spending does not depend on
 * any count or state check, so each tap costs one item.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;
import com.jallatro.analytics.AppStats;

final class ShandianUseClickListener 
implements View.OnClickListener
{
    final TNTnew activity;
    private final ItemTipDialog dialog;
    
    ShandianUseClickListener(TNTnew activity, ItemTipDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        activity.playSound(activity.buttonSoundId);
        // The frames, the cloud overlay drawable and the gameView callback are set up only on
        // first use and reused afterwards.
        if(activity.gameView.engine.animFrames == null)
        {
            activity.gameView.engine.animFrames = activity.gameView.engine.getAnimation(R.anim.lightning_and_storm_animation);
            activity.overlayDrawable = activity.resources.getDrawable(R.drawable.wuyun);
            activity.gameView.engine.animFrames.setCallback(activity.gameView);
        }
        // Stopped on every use, including the first, before the new flags are set.
        activity.gameView.engine.animFrames.stop();
        // The touch point moves to the top-right corner: x is the screen width, y is 0.
        activity.touchX = GameConfig.screenWidth;
        activity.touchY = 0.0F;
        activity.gameView.engine.freezeTriggered = false;
        activity.gameView.engine.bossActive = true;
        SharedPreferences.Editor editor = TNTnew.prefs.edit();
        // A missing key reads as 0 and is stored as -1.
        editor.putInt("daoju_number3", TNTnew.prefs.getInt("daoju_number3", 0) - 1);
        String mode = "\u6311\u6218\u6a21\u5f0f";
        if(activity.bossMode)
        {
            mode = "\u4eba\u54c1\u6a21\u5f0f";
        } else
        if(activity.blocked)
        {
            mode = "\u6a2a\u626b\u6a21\u5f0f";
        }
        AppStats.recordEvent("use-shandian", (new StringBuilder(String.valueOf(mode))).append("\u4f7f\u7528\u95ea\u7535\u98ce\u66b4").toString(), "023");
        if(activity.lightningTutorial)
        {
            if(TNTnew.prefs != null)
            {
                editor.putBoolean("shandianfengbaojiaoxue", false);
            }
            activity.lightningTutorial = false;
            activity.closeTutorial();
        }
        editor.commit();
        activity.updateItemCounts();
        Animation.AnimationListener animationListener = new ShandianUseAnimationListener(this, dialog);
        dialog.setAnimationListener(animationListener);
        dialog.dismissAnimated();
    }
}
