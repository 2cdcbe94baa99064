// Stand-in for China Mobile's analytics agent: records nothing.
package com.chinaMobile;

import android.content.Context;

public final class MobileAgent {
	public static void init(Context context, String appKey, String channel) {
	}
}
