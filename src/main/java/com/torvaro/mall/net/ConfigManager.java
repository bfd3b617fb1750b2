package com.torvaro.mall.net;

/**
 * Values shared between screens while the app runs.
 */
public class ConfigManager {

	/** set when a WeChat share starts, so the WeChat callback knows it ends a share */
	public static boolean IS_WX_SHARE = false;

	/** the shop's background image, kept from the last shop info reply */
	public static String MAIN_HOME_SHOP_BG = "";

	/** the shop's logo address */
	public static String SHOP_LOGO_URL = "";
}
