/*
 * Background thread that stores two strings at construction and passes them, in order, to
 * ServerManager.client.request when run.
 */
package com.brivira.mm.farmTD3.checkin;

final class RequestThread extends Thread {
	private final String firstArg;
	private final String secondArg;

	RequestThread(ServerManager serverManager, String firstArg, String secondArg) {
		this.firstArg = firstArg;
		this.secondArg = secondArg;
	}

	@Override
	public final void run() {
		ServerManager.client.request(this.firstArg, this.secondArg);
	}
}
