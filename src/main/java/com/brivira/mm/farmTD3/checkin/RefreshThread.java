/*
 * Background thread that calls ServerManager.client.refresh once when started.
 */
package com.brivira.mm.farmTD3.checkin;

final class RefreshThread extends Thread {
	RefreshThread(ServerManager serverManager) {
	}

	@Override
	public final void run() {
		ServerManager.client.refresh();
	}
}
