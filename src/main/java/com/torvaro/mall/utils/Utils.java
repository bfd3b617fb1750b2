/*
 * Finds a device identifier: the telephony device id, else the Android id, else an empty string.
 */
package com.torvaro.mall.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device id.
 */
public class Utils {

	/** the phone's IMEI; the Android id where the IMEI may not be read */
	public static String getMobileIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// This call throws without the phone-state permission and may return null on devices
			// with no phone. Both cases fall through to the Android id.
			id = tm.getDeviceId();
		} catch (Exception e) {
			// no permission, or no phone
		}
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}
}
