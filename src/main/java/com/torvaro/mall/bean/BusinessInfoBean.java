/*
 * One merchant's data, read through getters only: a numeric id, site_id as text, name, intro,
 * banner, icon and a numeric status. Because it is Serializable with a fixed serialVersionUID of
 * 1, it can be passed between screens in a Bundle.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 商家信息 (an entry of BusinessDataBean's "site").
 */
public class BusinessInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String site_id;
	private String name;
	private String intro;
	private String banner;
	private String icon;
	private int status;

	public int getId() {
		return id;
	}

	public String getSite_id() {
		return site_id;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public String getBanner() {
		return banner;
	}

	public String getIcon() {
		return icon;
	}

	public int getStatus() {
		return status;
	}
}
