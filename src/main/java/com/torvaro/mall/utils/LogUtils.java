/*
 * Writes error and debug lines to Android's Log, logging a null message as the text "null".
 */
package com.torvaro.mall.utils;

import android.util.Log;

/**
 * Log output.
 */
public class LogUtils {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
