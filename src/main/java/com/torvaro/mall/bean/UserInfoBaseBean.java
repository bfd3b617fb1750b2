/*
 * Serializable profile payload that exposes only the nickname, through a getter with no setter.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * The user's profile.
 */
public class UserInfoBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickname;

	public String getNickname() {
		return nickname;
	}
}
