package com.velvovio.linksmspayment.util;

import android.content.Context;

public final class DensityUtil {

	/** dp to whole pixels at the screen's density. */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
