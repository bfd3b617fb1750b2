/*
 * Creates short toasts, or toasts with a chosen duration, without showing them. showText creates a
 * short one and shows it at once.
 */
package com.torvaro.mall.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's toasts; callers show them.
 */
public class ToastUtils {

	public static Toast makeText(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public static Toast makeText(Context context, String text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	public static void showText(Context context, String text) {
		makeText(context, text).show();
	}
}
