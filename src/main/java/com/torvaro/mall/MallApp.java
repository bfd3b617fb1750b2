/*
 * Keeps the single Application object in a static field set in onCreate, so getInstance returns
 * null before the application has started. All four addresses derive from one string resource, and
 * image loading is set up here before any screen runs.
 */
package com.torvaro.mall;

import android.app.Application;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: the backend addresses (all from the one setting R.string.server_base) and the
 * once-only set-up of the libraries. ApiDefine reads the addresses when it loads.
 */
public class MallApp extends Application {

	private static MallApp instance;

	public String API_URL_BASE;
	public String WEB_URL_BASE;
	public String Incident_URL;
	public String CHART_URL_BASE;

	/** ShareEarnFragment's banner: turning while the page is shown, paused while a finger is down */
	public boolean isRun = false;
	public boolean isDown = false;

	public static MallApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// API and chart bases equal the base itself. The web and incident bases append "/web" and
		// "/incident", so a base B gives B + "/web".
		String base = getString(R.string.server_base);
		API_URL_BASE = base;
		WEB_URL_BASE = base + "/web";
		Incident_URL = base + "/incident";
		CHART_URL_BASE = base;
		// The isInited guard keeps a second init from being attempted once the loader already has
		// a configuration.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	/** the app and device state that the login posts */
	public String getStateInfo() {
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		// Four fields joined by "|". If the package lookup throws, the version is "" and the
		// string ends with "|".
		return "android|" + Build.VERSION.RELEASE + "|" + Build.MODEL + "|" + version;
	}
}
