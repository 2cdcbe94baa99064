/*
 * Handles a tap that trades trophies for items: with at least 20 trophies it deducts 20, credits
 * the item chosen by difficultyLevel, refreshes the trophy display and closes the dialog. With
 * fewer trophies it opens the item dialog instead, keeping this dialog hidden in activity.dialog
 * only when isI189Channel() is true.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.view.View;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;
import com.jallatro.analytics.AppStats;

final class TrophyShopClickListener 
implements View.OnClickListener
{
    final TNTnew activity;
    private final ItemTipDialog dialog;
    
    TrophyShopClickListener(TNTnew activity, ItemTipDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        activity.playSound(activity.buttonSoundId);
        // difficultyLevel is set to 2 right before the switch, so the switch always takes case 2
        // and credits shengminghuifu.
        activity.difficultyLevel = 2;
        // Exactly 20 trophies is enough: 25 becomes 5, while 19 goes to the else branch and
        // nothing is deducted.
        if(TNTnew.prefs.getInt("trophyTotal", 0) >= 20)
        {
            SharedPreferences.Editor editor = TNTnew.prefs.edit();
            editor.putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) - 20);
            editor.commit();
            if(activity.gameView != null && activity.gameView.engine != null)
            {
                activity.gameView.engine.showMessage(209, "");
            }
            switch(activity.difficultyLevel)
            {
            case 5:
                // Each analytics event is sent only when activity.analytics is set; the item
                // credit happens either way.
                if(activity.analytics != null)
                {
                    AppStats.recordEvent("click_ck_gouamai_ljzd", "\u70b9\u51fb\u6e38\u620f\u4e2d\u7a97\u53e3\u8fa3\u6912\u70b8\u5f39\u8d2d\u4e70\u6309\u94ae", "");
                }
                editor.putInt("daoju_number2", TNTnew.prefs.getInt("daoju_number2", 0) + 5);
                editor.commit();
                break;

            case 4:
                if(activity.analytics != null)
                {
                    AppStats.recordEvent("click_ck_gouamai_sdfb", "\u70b9\u51fb\u6e38\u620f\u4e2d\u7a97\u53e3\u95ea\u7535\u98ce\u66b4\u8d2d\u4e70\u6309\u94ae", "");
                }
                editor.putInt("daoju_number3", TNTnew.prefs.getInt("daoju_number3", 0) + 5);
                editor.commit();
                break;

            case 3:
                if(activity.analytics != null)
                {
                    AppStats.recordEvent("click_ck_gouamai_ngsw", "\u70b9\u51fb\u6e38\u620f\u4e2d\u7a97\u53e3\u5357\u74dc\u5b88\u536b\u8d2d\u4e70\u6309\u94ae", "");
                }
                editor.putInt("daoju_number4", TNTnew.prefs.getInt("daoju_number4", 0) + 5);
                editor.commit();
                break;

            case 2:
                if(activity.analytics != null)
                {
                    AppStats.recordEvent("click_ck_gouamai_smhf", "\u70b9\u51fb\u6e38\u620f\u4e2d\u7a97\u53e3\u751f\u547d\u6062\u590d\u8d2d\u4e70\u6309\u94ae", "");
                }
                // With difficultyLevel 2 this is the branch taken: a stored count of 1 becomes 3,
                // or 2 when the key is missing.
                editor.putInt("shengminghuifu", TNTnew.prefs.getInt("shengminghuifu", 0) + 2);
                editor.commit();
                break;

            default:
                break;
            }
            // gamePaused is cleared and engine.pause() is called, then trophies are refreshed, the
            // dialog is dismissed and message 111 shows the current lives.
            activity.gamePaused = false;
            activity.gameView.engine.pause();
            activity.refreshTrophies();
            dialog.dismiss();
            activity.gameView.engine.showMessage(111, String.valueOf(GameConfig.lives));
        } else
        {
            if(activity.isI189Channel())
            {
                dialog.hide();
                activity.dialog = dialog;
            } else
            {
                activity.dialog = null;
            }
            activity.showItemDialog();
        }
    }
}
