/*
 * Converts dp to pixels using the display density.
 */
package com.torvaro.mall.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to pixels, and the screen's metrics.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 1 dp at density 2.75 gives 3.25,
		// so 3.
		return (int) (dpValue * scale + 0.5f);
	}

	public static DisplayMetrics getDisplyaMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
