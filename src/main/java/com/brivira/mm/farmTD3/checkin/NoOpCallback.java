/*
 * Account completion listener whose onComplete callback does nothing when invoked.
 */
package com.brivira.mm.farmTD3.checkin;

import com.sdk.listener.account.CompleteListener;

final class NoOpCallback implements CompleteListener {
	NoOpCallback(ServerManager serverManager) {
	}

	@Override
	public final void onComplete() {
	}
}
