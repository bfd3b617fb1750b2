/*
 * Builds usage records as string maps, one event name per public method, and posts each through
 * send(). send() adds the event, the stored access token, the device string and the current time,
 * then POSTs to V3_KEAPI_INCIDENT. Null optional values are stored as empty strings, so each event
 * sends the same keys every time. No reply listener is passed, so the outcome is never checked
 * here.
 */
package com.torvaro.mall.utils;

import android.content.Context;
import android.os.Build;

import com.torvaro.mall.bean.BaseBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonIncidentRequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage records (which screen, button or card was seen or used), each posted once to the data
 * collection address, fire and forget. Every record carries the user, the device and the time.
 */
public class IncidentRecordUtils {

	/** a record by type and position codes, e.g. ("1", "46") */
	public static void recordIncidentNew(Context context, String type, String position) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("position", position);
		send(context, "record", params);
	}

	/** the older numeric form, with an extra value */
	public static void recordIncident(Context context, int type, int position, String extra) {
		Map<String, String> params = new HashMap<String, String>();
		// Numbers are sent as decimal text: type 1 and position 46 become "1" and "46".
		params.put("type", String.valueOf(type));
		params.put("position", String.valueOf(position));
		params.put("extra", extra == null ? "" : extra);
		send(context, "record", params);
	}

	/** a position left from a page */
	public static void PositionIncident(Context context, String position, String extra, String pageUrl) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("position", position);
		params.put("extra", extra == null ? "" : extra);
		params.put("page_url", pageUrl == null ? "" : pageUrl);
		send(context, "position", params);
	}

	/** a card shown on a page; dataStr is the card's trace data */
	public static void cardShowIncident(Context context, String dataStr, String pageUrl) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("data_str", dataStr == null ? "" : dataStr);
		params.put("page_url", pageUrl == null ? "" : pageUrl);
		send(context, "card_show", params);
	}

	/** a page opened from another (landing page, counted page) */
	public static void LoadingIncident(Context context, String landingPageUrl, String statisticsUrl) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("landing_page_url", landingPageUrl == null ? "" : landingPageUrl);
		params.put("page_url", statisticsUrl == null ? "" : statisticsUrl);
		send(context, "loading", params);
	}

	/** the device as logins and records report it: id, maker and model, system version */
	public static String getUserDevice(Context context) {
		// Three fields joined by |, for example ID|MAKER MODEL|Android 13.
		return Utils.getMobileIMEI(context) + "|" + Build.MANUFACTURER + " " + Build.MODEL + "|Android "
				+ Build.VERSION.RELEASE;
	}

	/** the promotion code the user came with, if one was stored */
	public static String getTuiguangma() {
		// An empty string means that no code was stored.
		return SPHelper.getStringValue("tuiguangma", "");
	}

	private static void send(Context context, String event, Map<String, String> params) {
		// These keys are put last, so any caller entry with the same name, such as event or time,
		// is overwritten.
		params.put("event", event);
		params.put("access_token", SPHelper.getAccess_token());
		params.put("user_device", getUserDevice(context));
		// Milliseconds since the epoch at the moment of sending, not at the moment the event
		// happened.
		params.put("time", String.valueOf(System.currentTimeMillis()));
		// A new helper is made for each record, and the null last argument means no callback is
		// registered.
		new GsonIncidentRequestHelper(context).sendPOSTRequest(ApiDefine.V3_KEAPI_INCIDENT, BaseBean.class,
				params, null);
	}
}
