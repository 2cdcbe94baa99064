package com.brivira.mm.farmTD3;

import com.brivira.mm.farmTD3.checkin.ServerManager;

/**
 * Background thread that calls {@link ServerManager#login} without
 * blocking the UI thread.
 */
final class SoundThread extends Thread {

	/** The {@link LogActivity} that owns this thread. */
	final LogActivity activity;

	/**
	 * Construct an unstarted thread bound to the given activity.
	 *
	 * @param activity the parent LogActivity
	 */
	SoundThread( LogActivity activity ) {
		this.activity = activity;
	}

	/**
	 * Delegate to {@link ServerManager#login} with values taken from
	 * {@link TNTnew}.
	 */
	@Override
	public final void run() {
		// Runs off the UI thread; the thread ends when login returns.
		ServerManager.getInstance().login(
				TNTnew.getAgent( this.activity ),
				TNTnew.getDeviceKey() );
	}
}
