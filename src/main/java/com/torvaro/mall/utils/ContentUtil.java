/*
 * Strips all white space from text and reads the app's version code from the package manager; null
 * text gives an empty string and a failed lookup gives 0.
 */
package com.torvaro.mall.utils;

import com.torvaro.mall.MallApp;

/**
 * Text and app-version helpers.
 */
public class ContentUtil {

	/** the text without any white space (phone numbers are typed in groups) */
	public static String deleteSpace(String text) {
		if (text == null) {
			return "";
		}
		return text.replaceAll("\\s", "");
	}

	/** the app's version code, as the web pages' user agent carries it */
	public static int getVersionCode() {
		MallApp app = MallApp.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
