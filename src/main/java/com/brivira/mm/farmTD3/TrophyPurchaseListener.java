/*
 * Handles the buy button of an in-game item dialog. It always plays a sound, stops the engine's
 * animation, saves the engine state and stores the item type in difficultyLevel. If prefs hold at
 * least 20 trophies, it deducts 20, credits the matching item and refreshes the game screen;
 * otherwise it opens the item dialog.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.view.View;

import com.brivira.mm.farmTD3.checkin.ItemTipDialog;
import com.jallatro.analytics.AppStats;

final class TrophyPurchaseListener implements View.OnClickListener {
	final TNTnew activity;
	private final int itemType;
	private final ItemTipDialog dialog;

	TrophyPurchaseListener(TNTnew activity, int i, ItemTipDialog itemtipdialog) {
        this.activity = activity;
        this.itemType = i;
        this.dialog = itemtipdialog;
    }

	@Override
	public final void onClick(View view){
		this.activity.playSound(this.activity.buttonSoundId);
		this.activity.gameView.engine.animationStopped = true;
		this.activity.gameView.engine.saveState(TNTnew.prefs.edit());
		this.activity.difficultyLevel = this.itemType;
		// With trophyTotal 25 the purchase goes ahead and leaves 5; with 19 nothing is spent and
		// the else branch runs.
		if (TNTnew.prefs.getInt("trophyTotal", 0) >= 20) {
			// Spend 20 trophies on the chosen item
			SharedPreferences.Editor editor = TNTnew.prefs
					.edit();
			// The deduction is committed before the switch, whichever case then matches.
			editor.putInt("trophyTotal",
					TNTnew.prefs.getInt("trophyTotal", 0) - 20);
			editor.commit();
			if (this.activity.gameView != null
					&& this.activity.gameView.engine != null)
				this.activity.gameView.engine.showMessage(209, "");
			// Types 5, 4 and 3 each add 5 to their daoju_number counter and type 2 adds 2 to
			// shengminghuifu; an analytics event is recorded only when analytics is set.
			switch (this.activity.difficultyLevel) {
			default:
				break;
			case 5: {
				if (this.activity.analytics != null) {
					AppStats stats = this.activity.analytics;
					AppStats.recordEvent("click_ck_gouamai_ljzd",
							"点击游戏中窗口辣椒炸弹购买按钮", "");
				}
				editor.putInt("daoju_number2",
						TNTnew.prefs.getInt("daoju_number2", 0) + 5);
				editor.commit();
				break;
			}
			case 4: {
				if (this.activity.analytics != null) {
					AppStats stats = this.activity.analytics;
					AppStats.recordEvent("click_ck_gouamai_sdfb",
							"点击游戏中窗口闪电风暴购买按钮", "");
				}
				editor.putInt("daoju_number3",
						TNTnew.prefs.getInt("daoju_number3", 0) + 5);
				editor.commit();
				break;
			}
			case 3: {
				if (this.activity.analytics != null) {
					AppStats stats = this.activity.analytics;
					AppStats.recordEvent("click_ck_gouamai_ngsw",
							"点击游戏中窗口南瓜守卫购买按钮", "");
				}
				editor.putInt("daoju_number4",
						TNTnew.prefs.getInt("daoju_number4", 0) + 5);
				editor.commit();
				break;
			}
			case 2: {
				if (this.activity.analytics != null) {
					AppStats stats = this.activity.analytics;
					AppStats.recordEvent("click_ck_gouamai_smhf",
							"点击游戏中窗口生命恢复购买按钮", "");
				}
				editor.putInt("shengminghuifu",
						TNTnew.prefs.getInt("shengminghuifu", 0) + 2);
				editor.commit();
				break;
			}
			}
			// The panel is hidden, the engine paused and the counts redrawn before the dialog
			// animates out.
			this.activity.gamesPanel.setVisibility(View.INVISIBLE);
			this.activity.gameView.engine.pause();
			this.activity.updateItemCounts();
			this.activity.refreshTrophies();
			this.dialog.dismissAnimated();
		} else {
			// With too few trophies, the I189 channel only hides the dialog and keeps it as
			// activity.dialog, while other channels clear that reference before showItemDialog.
			if (this.activity.isI189Channel()) {
				this.dialog.hide();
				this.activity.dialog = this.dialog;
			} else {
				this.activity.dialog = null;
			}
			this.activity.showItemDialog();
		}
	}
}
