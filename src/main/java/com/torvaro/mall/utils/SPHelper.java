/*
 * Keeps settings and login state as key/value pairs in one private preferences file, opened again
 * through the application instance on every call. String getters return an empty string for an
 * unset key, booleans default to false and the HongBao list time to 0. Writes use apply, so a
 * value is in memory at once and reaches disk in the background. It also derives scale factors
 * that compare the real screen with the fixed design size.
 */
package com.torvaro.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.torvaro.mall.MallApp;

/**
 * The app's stored settings and login state, in one SharedPreferences file. A user is logged in
 * while an access token is stored.
 */
public class SPHelper {

	/**
	 * Every key shares this file name, so renaming it would leave values already saved unread.
	 */
	private static final String NAME = "mall_config";

	/** the design sizes the layouts were drawn for */
	private static final float DESIGN_WIDTH = 640f;
	private static final float DESIGN_HEIGHT = 1136f;

	/**
	 * MallApp must already exist, since every read and write goes through its instance.
	 */
	private static SharedPreferences sp() {
		return MallApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * An unset key reads as an empty string, never null, so callers test with isEmpty rather than
	 * for null.
	 */
	private static String getString(String key) {
		return sp().getString(key, "");
	}

	/**
	 * apply returns before the write reaches disk, but a read right after it already sees the new
	 * value.
	 */
	private static void putString(String key, String value) {
		sp().edit().putString(key, value).apply();
	}

	public static String getAccess_token() {
		return getString("access_token");
	}

	/**
	 * Storing an empty string here reads back the same as never having logged in.
	 */
	public static void setAccess_token(String access_token) {
		putString("access_token", access_token);
	}

	public static String getUid() {
		return getString("uid");
	}

	public static void setUid(String uid) {
		putString("uid", uid);
	}

	public static String getUserTag() {
		return getString("user_tag");
	}

	public static void setUserTag(String userTag) {
		putString("user_tag", userTag);
	}

	public static String getSite_id() {
		return getString("site_id");
	}

	public static void setSite_id(String site_id) {
		putString("site_id", site_id);
	}

	/** the id of the pushed message that opened the app, read once by the message screens */
	public static String getMid() {
		return getString("mid");
	}

	public static void setMid(String mid) {
		putString("mid", mid);
	}

	/**
	 * Unlike the typed getters above, this one lets the caller choose the fallback for a missing
	 * key.
	 */
	public static String getStringValue(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public static void setIntValue(String key, int value) {
		sp().edit().putInt(key, value).apply();
	}

	public static boolean getBooleanValue(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}

	public static void setBooleanValue(String key, boolean value) {
		sp().edit().putBoolean(key, value).apply();
	}

	/**
	 * 0 means no time was ever saved.
	 */
	public static long getLastGetHongBaoListTime() {
		return sp().getLong("last_hongbao_list_time", 0L);
	}

	public static void setLastGetHongBaoListTime(long time) {
		sp().edit().putLong("last_hongbao_list_time", time).apply();
	}

	public static boolean isCloseGift() {
		return sp().getBoolean("close_gift", false);
	}

	public static boolean isCloseTips() {
		return sp().getBoolean("close_tips", false);
	}

	public static void setIsCloseTips(boolean closeTips) {
		sp().edit().putBoolean("close_tips", closeTips).apply();
	}

	public static boolean isHasSetFetchPwd() {
		return sp().getBoolean("has_set_fetch_pwd", false);
	}

	public static void setHasSetFetchPwd(boolean hasSet) {
		sp().edit().putBoolean("has_set_fetch_pwd", hasSet).apply();
	}

	public static void setHaveNickName(boolean haveNickName) {
		sp().edit().putBoolean("have_nickname", haveNickName).apply();
	}

	public static void setIsQqBinded(boolean binded) {
		sp().edit().putBoolean("qq_binded", binded).apply();
	}

	public static void setIsWxBinded(boolean binded) {
		sp().edit().putBoolean("wx_binded", binded).apply();
	}

	/** screen width over the 640 px design width */
	public static float getScaleRate_W() {
		DisplayMetrics dm = MallApp.getInstance().getResources().getDisplayMetrics();
		// This is float division because the constant is a float: a 1080 px wide screen gives 1080
		// / 640 = 1.6875.
		return dm.widthPixels / DESIGN_WIDTH;
	}

	/** screen height over the 1136 px design height */
	public static float getScaleRate() {
		DisplayMetrics dm = MallApp.getInstance().getResources().getDisplayMetrics();
		// This uses the height, not the width: a 1920 px tall screen gives 1920 / 1136 ≈ 1.69.
		return dm.heightPixels / DESIGN_HEIGHT;
	}
}
