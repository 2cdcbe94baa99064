/*
 * Handles a tap on the pumpkin item: it makes sure the engine has a pumpkin sprite, and when prefs
 * are available it spends one item, logs the use, ends the pumpkin tutorial and sends the sprite
 * along the current route in reverse. In every case the dialog then closes with an animation whose
 * NanguaUseAnimationListener finishes the close.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;
import com.jallatro.analytics.AppStats;

final class NanguaUseClickListener 
implements View.OnClickListener
{
    final TNTnew activity;
    private final ItemTipDialog dialog;
    
    NanguaUseClickListener(TNTnew activity, ItemTipDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        activity.playSound(activity.buttonSoundId);
        activity.nanguaHeld = true;
        // A sprite is created once and reused; a reused sprite in mode 3 is reset to mode -1 like
        // a fresh one, while other modes are left as they are until the path is assigned.
        if(activity.gameView.engine.hero2 == null)
        {
            activity.gameView.engine.hero2 = new NanguaSprite(activity.gameView.engine, MapData.pumpkinData);
            activity.gameView.engine.hero2.mode = -1;
            activity.gameView.engine.animState = -1;
        } else
        if(activity.gameView.engine.hero2.mode == 3)
        {
            activity.gameView.engine.hero2.mode = -1;
            activity.gameView.engine.animState = -1;
        }
        // Without prefs no item is spent and the sprite keeps its -1 or current mode, since
        // everything that sets it moving is inside this block.
        if(TNTnew.prefs != null)
        {
            SharedPreferences.Editor editor = TNTnew.prefs.edit();
            if(activity.pumpkinTutorial)
            {
                if(TNTnew.prefs != null)
                {
                    editor.putBoolean("nanguaweishijiaoxue", false);
                }
                activity.pumpkinTutorial = false;
                activity.closeTutorial();
            }
            // the pumpkin walks the current route backwards
            int path[][] = new int[4][];
            path[0] = TNTnew.reverseArray(activity.gameView.engine.mapLayers[activity.gameView.engine.pathIndex][0]);
            path[1] = TNTnew.reverseArray(activity.gameView.engine.mapLayers[activity.gameView.engine.pathIndex][1]);
            path[2] = TNTnew.copyArray(activity.gameView.engine.mapLayers[activity.gameView.engine.pathIndex][2]);
            // The fourth array holds one value, the point count, so a 12-point route gives {12};
            // arrays 0 and 1 are reversed while array 2 is copied in its original order.
            path[3] = (new int[] {
                path[0].length
            });
            String mode = "\u6311\u6218\u6a21\u5f0f";
            if(activity.bossMode)
            {
                mode = "\u4eba\u54c1\u6a21\u5f0f";
            } else
            if(activity.blocked)
            {
                mode = "\u6a2a\u626b\u6a21\u5f0f";
            }
            AppStats.recordEvent("use-nangu", (new StringBuilder(String.valueOf(mode))).append("\u4f7f\u7528\u5357\u74dc").toString(), "022");
            editor.putInt("daoju_number4", TNTnew.prefs.getInt("daoju_number4", 0) - 1);
            editor.commit();
            activity.updateItemCounts();
            // The path is set before mode 1 and moving are raised, so the sprite starts on the
            // reversed route.
            activity.gameView.engine.hero2.setPath(path);
            activity.gameView.engine.hero2.mode = 1;
            activity.gameView.engine.animState = 1;
            activity.gameView.engine.hero2.moving = true;
        }
        Animation.AnimationListener animationListener = new NanguaUseAnimationListener(this, dialog);
        dialog.setAnimationListener(animationListener);
        dialog.dismissAnimated();
    }
}
