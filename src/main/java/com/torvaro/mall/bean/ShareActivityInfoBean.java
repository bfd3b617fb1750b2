/*
 * Read-only; shareData is a single String, not a nested object, so any structure inside it must be
 * parsed by the reader.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 分享赚活动：标题、图片、活动页地址和分享数据
 */
public class ShareActivityInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String image;
	private String url;
	private String shareData;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getShareData() {
		return shareData;
	}
}
