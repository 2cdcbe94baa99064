// Stand-in for the analytics SDK wrapper: records nothing.
package com.jallatro.analytics;

import android.content.Context;

public final class AppStats {
	public AppStats(Context context, String appKey, String appId) {
	}

	public static void recordEvent(String eventId, String label, String value) {
	}
}
