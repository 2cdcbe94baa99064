/*
 * Opens the store SDK's payment activity for a pay type. getInstance creates the singleton and an
 * AppStats on its first call only, and later contexts are ignored. openStore maps the pay type to
 * a charge name, app code and price, keeping the previous values for an unmatched type. It records
 * the type in lastPayType and starts CTEStoreSDKActivity with those values in a Bundle.
 */
package com.jallatro.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.estore.ui.CTEStoreSDKActivity;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.analytics.AppStats;

public final class StoreLauncher {
	public static StoreLauncher instance = null;


	static AppStats storeSdk = null;

	public String price = "";
	public static TNTnew activity = null;
	String chargeName = "";
	String lastPayType;

	public static String appCode = "",
		appCodeTf = "",
		appCodeDefault = "",
		appCodeTwo = "",
		appCodeTen = "",
		appCodeTwenty = "",
		appCodeGameJh = "";

	/**
	 * Private, so getInstance is the only way in; the context must be a TNTnew.
	 */
	private StoreLauncher(Context context) {
		activity = (TNTnew) context;
		instance = this;
	}

	public static StoreLauncher getInstance(Context context) {
		if (instance == null) {
			instance = new StoreLauncher(context);

			storeSdk = new AppStats(context, TNTnew.appKey,
				TNTnew.appId);
		}
		return instance;
	}

	public final void openStore(String payType) {
		if (payType.equals("pay_tf")) {
			chargeName = "";
			appCode = appCodeTf;
			price = "5";
		} else if (payType.equals("")) {
			chargeName = "";
			appCode = appCodeDefault;
			price = "5";
		} else if (payType.equals("")
			|| payType.equals("")) {
			chargeName = "";
			appCode = appCodeTwo;
			price = "2";
		} else if (payType.equals("")) {
			chargeName = "";
			appCode = appCodeTen;
			price = "10";
		} else if (payType.equals("")) {
			chargeName = "";
			appCode = appCodeTwenty;
			price = "20";
		} else if (payType.equals("game_jh")) {
			chargeName = "";
			appCode = appCodeGameJh;
			price = "5";
		}


		lastPayType = payType;
		String code = appCode;
		String name = chargeName;
		Intent intent = new Intent();
		intent.setClass(activity, CTEStoreSDKActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("appcode", new String(code));
		bundle.putString("channelId", TNTnew.appId); // 渠道ID
		bundle.putBoolean("ScreenHorizontal", false);
		bundle.putString("chargeName", name);// 费用名称
		bundle.putInt("priceType", 0);
		bundle.putString("price", price);// 价格
		bundle.putString("requestId", TNTnew.appId);
		intent.putExtras(bundle);


		// Request code 0 means the result comes back to the activity's onActivityResult with
		// requestCode 0.
		activity.startActivityForResult(intent, 0);
	}
}
