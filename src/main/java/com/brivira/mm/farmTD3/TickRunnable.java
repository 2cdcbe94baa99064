package com.brivira.mm.farmTD3;

import android.util.Log;

/**
 * Timed task of {@link LogActivity}.
 * <p> On the first run it reschedules itself after one second; on the
 * second run it grants the daily items, logs, finishes the activity and
 * reschedules itself once more.
 */
final class TickRunnable implements Runnable {

	/** Reference to the creating activity. */
	final LogActivity activity;

	/**
	 * Construct a task bound to the given activity.
	 *
	 * @param activity the parent LogActivity
	 */
	TickRunnable( LogActivity activity ) {
		this.activity = activity;
	}

	/**
	 * Advance the counter and drive the state transitions.
	 */
	@Override
	public final void run() {
		// Exceptions are printed and swallowed so they do not leave run; the log line is then
		// skipped.
		try {
			this.activity.counter += 1;
			// Counter 1 waits another second; counter 2 does the work; from 3 on nothing is
			// reposted, so the chain ends.
			if ( this.activity.counter <= 1 ) {
				this.activity.handler.postDelayed( this.activity.teachRunnable, 1000L );
			}else if ( this.activity.counter == 2 ) {
				this.activity.grantDailyItems();
				LogActivity.openTeachActivity( this.activity );
				this.activity.finish();
				this.activity.handler.postDelayed( this.activity.teachRunnable, 1000L );
			}
			Log.v( "LogActivity", "LogActivity.run=" + this.activity.counter
					+ ",time=" + System.currentTimeMillis() );
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}
}
