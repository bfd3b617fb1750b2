package com.torvaro.mall.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/sp to pixels, and the screen's metrics.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	public static DisplayMetrics getDisplyaMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
