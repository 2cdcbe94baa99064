/*
 * Handles the SDK login result: any time other than -1 counts as success, refreshes the client's
 * settings and prints the login time and settings.
 */
package com.brivira.mm.farmTD3.checkin;

import com.sdk.listener.account.LoginListener;
import com.sdk.model.Settings;

import java.util.Date;

final class LoginCallback implements LoginListener {
	LoginCallback(ServerManager serverManager) {
	}

	@Override
	public final void onLogin(long time) {
		if (time != -1) {
			Settings settings = ServerManager.client.getSettings();
			ServerManager.client.getSettings().refresh();
			Date date = new Date(time);
			System.out.println(String.valueOf(date) + "登陆成功");
			System.out.println(settings.toString());
		}
	}
}
