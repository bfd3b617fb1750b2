/*
 * Both the reply and its data are Serializable with serialVersionUID 1, so the reply can go into a
 * Bundle. All fields are read through getters only.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * Reply of checking a phone number: data.user is 1 when it is registered.
 */
public class CheckPhoneBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private CheckPhoneDataBean data;

	public int getRet() {
		return ret;
	}

	public CheckPhoneDataBean getData() {
		return data;
	}

	public static class CheckPhoneDataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private int user;

		public int getUser() {
			return user;
		}
	}
}
