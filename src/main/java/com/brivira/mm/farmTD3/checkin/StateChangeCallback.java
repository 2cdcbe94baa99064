/*
 * Listens for account state changes; only state 1 prints a marker and the client settings' current
 * status.
 */
package com.brivira.mm.farmTD3.checkin;

import com.sdk.listener.account.StateListener;

final class StateChangeCallback implements StateListener {
	StateChangeCallback(ServerManager serverManager) {
	}

	@Override
	public final void onStateChanged(int i) {
		if (i == 1) {
			System.out.println("改变成---");
			System.out.println(ServerManager.client.getSettings().getStatus());
		}
	}
}
