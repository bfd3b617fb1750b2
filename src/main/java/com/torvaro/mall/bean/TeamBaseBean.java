/*
 * Serializable row for one member of the old team page. It holds nickname, mobile, avatar and date
 * as strings, read through getters, and nothing in this class sets them.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 团队成员（旧版团队页的一行）
 */
public class TeamBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickname;
	private String mobile;
	private String avatar;
	private String date;

	public String getNickname() {
		return nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDate() {
		return date;
	}
}
