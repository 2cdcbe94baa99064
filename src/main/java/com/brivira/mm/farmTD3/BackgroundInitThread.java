package com.brivira.mm.farmTD3;

/**
 * Runs activity.startGame on its own thread once the caller starts it.
 */
final class BackgroundInitThread extends Thread {
	final TNTnew activity;

	BackgroundInitThread(final TNTnew game) {
		this.activity = game;
	}

	@Override
	public void run() {
		this.activity.startGame();
	}
}
