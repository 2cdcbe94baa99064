/*
 * Starts a purchase through the pay SDK and restores the game screen afterwards. startPay checks
 * the operator and SIM, maps the pay type to a price and a static pay code, and hands EgamePay.pay
 * a PayCallback carrying that type; the callback later calls resetPayState on cancel or failure.
 * When the check fails, startPay shows a toast and runs a similar restore inline that also calls
 * restoreState. The most recently constructed manager is published in the static instance field.
 */
package com.jallatro.pay2;

import android.view.View;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;

import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;
import com.brivira.mm.farmTD3.checkin.PlantUpgradeDialog;
import com.jallatro.net.CommonUtils;

public final class PayManager {
	public static PayManager instance = null;

	/**
	 * Static, so it keeps the code from the last startPay across calls and instances; a pay type
	 * that matches no branch reuses it.
	 */
	public static String currentPayCode = "";
	public String price;     //购买道具的价格
	public String memo = "";
	public PlantUpgradeDialog payDialog;

	public static boolean isPaying = false;

	public TNTnew activity;

	public static String
		tfPayCode = "",
		defaultPayCode = "",		//5元钱的代码
		twoYuanPayCode = "",		//2元钱的代码
		tenYuanPayCode = "",		//10元钱的代码
		twentyYuanPayCode = "",		//20元钱的代码
		gameJhPayCode = "";

	public String egappId;

	/**
	 * Reads the EgappID string resource, so the activity's resources must be available; each
	 * construction replaces the static instance.
	 */
	public PayManager(TNTnew activity) {
		this.activity = activity;
		egappId = activity.getResources().getString(R.string.EgappID);
		instance = this;
	}

	/**
	 * Hides gamesPanel and clears levelPending, then pauses the engine only when no active dialog
	 * is showing, the menu is not visible, and isI189Channel() and dialogShowing do not both hold.
	 */
	public final void resetPayState() {
		if (activity.gamesPanel != null) {
			activity.gamesPanel
				.setVisibility(View.INVISIBLE);
		}
		activity.levelPending = false;

		if (activity.gameView != null && activity.gameView.engine != null) {
			if (activity.dialogHost.activeDialog == null
				|| (activity.dialogHost.activeDialog != null && !activity.dialogHost.activeDialog
					.isShowing()))
				if (activity.menuLayout == null
					|| (activity.menuLayout != null && activity.menuLayout
						.getVisibility() != View.VISIBLE))
					if (!(activity.isI189Channel() && activity.dialogShowing))
						activity.gameView.engine.pause();
		}

		// Message 111 carries the current GameConfig.lives and is sent only while the menu is
		// hidden; an exception here is printed and swallowed, skipping the later refresh steps
		// without failing the SDK callback that called this.
		try {
			if (activity.gameView != null && activity.gameView.engine != null &&
					(activity.menuLayout == null ||
				(activity.menuLayout != null &&
					activity.menuLayout.getVisibility() != View.VISIBLE))) {
				activity.gameView.engine
					.showMessage(111, String.valueOf(GameConfig.lives));
			}

			if (activity.dialogHost.activeDialog != null) {
				activity.dialogHost.activeDialog.update();
			}
			activity.refreshTrophies();

		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	public final void startPay(final String payType) {
		// Operator type 3 with a ready SIM is the only case that reaches the SDK; every other case
		// falls to the toast branch.
		if (CommonUtils.getOperatorType(activity) == 3
			&& CommonUtils.isSimReady(activity)) {// SIM卡有效时才支付

			// Example: "pay_tf" sets price "5" and currentPayCode to tfPayCode, and "game_jh" sets
			// "5" and gameJhPayCode.
			if (payType.equals("pay_tf")) {
				currentPayCode = tfPayCode;
				price = "5";
			} else if (payType.equals("")) {
				price = "5";
				currentPayCode = defaultPayCode;
			} else if (payType.equals("")
				|| payType.equals("")) {
				price = "2";
				currentPayCode = twoYuanPayCode;
			} else if (payType.equals("")) {
				price = "10";
				currentPayCode = tenYuanPayCode;
			} else if (payType.equals("")) {
				price = "20";
				currentPayCode = twentyYuanPayCode;
			} else if (payType.equals("game_jh")) {
				price = "5";
				currentPayCode = gameJhPayCode;
			}

			// PayManager.this is passed so the callback can reach activity, payDialog and
			// resetPayState.
			EgamePay.pay(activity, currentPayCode, new PayCallback(PayManager.this, payType));
		} else {
			Toast.makeText(activity, "SIM手机卡无效,请使用电信手机支付.", Toast.LENGTH_SHORT).show();

			activity.levelPending = false;
			if (activity.gamesPanel != null) {
				activity.gamesPanel
					.setVisibility(View.INVISIBLE);
			}
			// Same pause rule as resetPayState, but without the isI189Channel check.
			if (activity.gameView != null && activity.gameView.engine != null) {
				if (activity.dialogHost.activeDialog == null
					|| (activity.dialogHost.activeDialog != null && !activity.dialogHost.activeDialog
						.isShowing()))
					if (activity.menuLayout == null
						|| (activity.menuLayout != null && activity.menuLayout
							.getVisibility() != View.VISIBLE))
						activity.gameView.engine.pause();
			}
			try {
				if (activity.gameView != null && activity.gameView.engine != null) {
					if (activity.menuLayout.getVisibility() != View.VISIBLE) {
						activity.gameView.engine.showMessage(111,
								String.valueOf(GameConfig.lives));
					}
				}
				activity.restoreState();
				if (activity.dialogHost.activeDialog != null) {
					activity.dialogHost.activeDialog.update();
				}
				activity.refreshTrophies();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
	}
}
