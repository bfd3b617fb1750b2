/*
 * Serializable header data for the team page: the signed-in user's own nickname and avatar, both
 * read-only through getters.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 团队页头部：自己的昵称和头像
 */
public class TeamUserInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickname;
	private String avatar;

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}
}
