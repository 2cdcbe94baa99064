package com.brivira.mm.farmTD3;

import android.os.Handler;
import android.os.Message;

/**
 * {@link Handler} created for {@link LogActivity}.
 * <p> The message handler body is empty.
 */
final class ActivityHandler extends Handler {

	/** Reference to the activity that created this handler. */
	final LogActivity activity;

	/**
	 * Construct a handler bound to the given activity.
	 *
	 * @param activity the parent LogActivity
	 */
	ActivityHandler( LogActivity activity ) {
		this.activity = activity;
	}

	/**
	 * Messages are ignored; TickRunnable posts activity.teachRunnable through this handler with a
	 * delay.
	 */
	@Override
	public final void handleMessage( Message message ) {}
}
