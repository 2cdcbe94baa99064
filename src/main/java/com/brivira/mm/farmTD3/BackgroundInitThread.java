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
		// The game thread draws the engine under its holder's lock: the level is loaded under it too, so
		// that no frame is drawn from the map and routes that startGame clears before it loads the new ones.
		synchronized (this.activity.gameView.getHolder()) {
			this.activity.startGame();
		}
	}
}
