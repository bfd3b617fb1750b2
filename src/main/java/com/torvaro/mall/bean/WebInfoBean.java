/*
 * Holds share details built either from a JSON object or from explicit arguments, then read
 * through getters. The empty constructor leaves every field null.
 */
package com.torvaro.mall.bean;

import org.json.JSONObject;

/**
 * 网页（js 的 onData）或笔记给出的分享信息：链接、标题、内容、图片、类型（"store" 为小店）和 id
 */
public class WebInfoBean {

	private String url;
	private String share_img;
	private String share_title;
	private String share_content;
	private String type;
	private String id;

	public WebInfoBean() {
	}

	public WebInfoBean(JSONObject json) {
		// optString with a null fallback turns a missing key into null rather than an empty
		// string, so callers can tell an absent value from an empty one.
		url = json.optString("url", null);
		share_img = json.optString("share_img", null);
		share_title = json.optString("share_title", null);
		share_content = json.optString("share_content", null);
		type = json.optString("type", null);
		id = json.optString("id", null);
	}

	/**
	 * friend_url and the last four arguments (three empty ones and the source, e.g. "note") are
	 * read by no caller.
	 */
	public WebInfoBean(String url, String friend_url, String share_img, String share_title, String share_content,
			String type, String id, String extra1, String extra2, String extra3, String source) {
		// Stores the same six fields that the JSON constructor reads; nothing else is kept.
		this.url = url;
		this.share_img = share_img;
		this.share_title = share_title;
		this.share_content = share_content;
		this.type = type;
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * getTitle, getContent and getImage return share_title, share_content and share_img, whose
	 * names differ from the getters.
	 */
	public String getTitle() {
		return share_title;
	}

	public String getContent() {
		return share_content;
	}

	public String getImage() {
		return share_img;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}
}
