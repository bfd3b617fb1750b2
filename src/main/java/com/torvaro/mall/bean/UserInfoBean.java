/*
 * Profile reply holding a ret status code and the UserInfoBaseBean payload, both read through
 * getters only.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * Reply of the user profile call.
 */
public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private UserInfoBaseBean data;

	public int getRet() {
		return ret;
	}

	public UserInfoBaseBean getData() {
		return data;
	}
}
