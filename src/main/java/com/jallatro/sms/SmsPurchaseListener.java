/*
 * Receives the SMS purchase SDK's init and billing callbacks. Init completion is passed, with its
 * reason text, as message 10000 to the InitHandler given at construction. Billing completion reads
 * the pay type from SmsPurchaseManager.instance. On success it reports 2 to the activity and sends
 * a payment report; otherwise it reports -2 and restores the game screen. The context must be a
 * TNTnew, since the constructor casts it.
 */
package com.jallatro.sms;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.net.CommonUtils;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.SMSPurchase;

public final class SmsPurchaseListener implements OnSMSPurchaseListener {
	private final String logTag = "IAPListener";
	private TNTnew activity;
	public String payStatus;
	private InitHandler handler;

	public SmsPurchaseListener(Context context, InitHandler handler) {
		activity = (TNTnew) context;
		this.handler = handler;
	}

	/**
	 * Restores the screen after a failed order: clears levelPending and pauses the engine only
	 * when no active dialog shows and the menu is hidden. It then sends message 111 with the lives
	 * count and refreshes the dialog and trophies, swallowing any exception.
	 */
	private void resetPayState() {
		activity.levelPending = false;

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

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(logTag, "billing finish, status code = " + code);

		this.handler.obtainMessage(10001);
		String orderID = null;
		String paycode = null;
		String statusMessage = "";

		if (SmsPurchaseManager.instance.payType.equals("pay_tf")) {
			payStatus = "";
		} else if (SmsPurchaseManager.instance.payType.equals("")) {
			payStatus = "";
		} else if (SmsPurchaseManager.instance.payType.equals("")) {
			payStatus = "";
		} else if (SmsPurchaseManager.instance.payType.equals("")
			|| SmsPurchaseManager.instance.payType.equals("")) {
			payStatus = "";
		} else if (SmsPurchaseManager.instance.payType.equals("")) {
			payStatus = "";
		} else if (SmsPurchaseManager.instance.payType.equals("")) {
			payStatus = "";
		} else if (SmsPurchaseManager.instance.payType.equals("game_jh")) {
			payStatus = "";
		}

		// Paycode and TradeID are read only from a non-null map and are added to the log text only
		// when not blank; otherwise orderID stays null and appears in the report URL as "null".
		if (arg1 != null) {
			paycode = (String) arg1.get("Paycode");
			if (null != paycode && paycode.trim().length() != 0) {
				statusMessage += ",Paycode:" + paycode;
			}
			orderID = (String) arg1.get("TradeID");
			if (orderID != null && orderID.trim().length() != 0) {
				statusMessage += ",tradeid:" + orderID;
			}
		}

		// Both ORDER_OK and AUTH_OK count as success. The report passes payStatus in the payId
		// slot, which reportPayment sends as amount, and the subscriber ID in the imei slot.
		if (code == PurchaseCode.ORDER_OK || code == PurchaseCode.AUTH_OK) {
			activity.onPayResult(
					SmsPurchaseManager.instance.payType,
					2);
			SmsPurchaseManager.reportPayment(orderID,
				SmsPurchaseManager.productCode, 2, payStatus,
				CommonUtils.getSubscriberId(activity), "");
		} else {
			activity.onPayResult(
					SmsPurchaseManager.instance.payType,
					-2);
			resetPayState();
		}
		statusMessage += ",Paycode:" + paycode;

		System.out.println(statusMessage);
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(logTag, "Init finish, status code = " + code);
		String result = "";

		result += SMSPurchase.getReason(code);
		// The message targets the InitHandler, so sendToTarget delivers the reason on that
		// handler's thread.
		Message msg = this.handler.obtainMessage(10000);
		msg.obj = result;
		msg.sendToTarget();
	}
}
