/*
 * Task listener whose onComplete callback does nothing, so completions are ignored.
 */
package com.brivira.mm.farmTD3.checkin;

import com.sdk.listener.task.TaskListener;

final class NoOpTaskCallback implements TaskListener {
	NoOpTaskCallback(ServerManager serverManager) {
	}

	@Override
	public final void onComplete() {
	}
}
