/*
 * Background thread that calls client.validate with the stored argument and two empty strings,
 * skipped when settings are null.
 */
package com.brivira.mm.farmTD3.checkin;

final class ValidateThread extends Thread {
	private final String argument;

	ValidateThread(ServerManager serverManager, String argument) {
		this.argument = argument;
	}

	@Override
	public final void run() {
		if (ServerManager.client.getSettings() != null) {
			ServerManager.client.validate(this.argument, "", "");
		}
	}
}
