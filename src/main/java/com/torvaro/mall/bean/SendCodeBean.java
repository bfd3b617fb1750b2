/*
 * Read-only: ret tells the outcome, and data.msg holds the server's text, reached with
 * getData().getMsg() after checking data for null.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * Reply of sending a verification code.
 */
public class SendCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private SendCodeDataBean data;

	public int getRet() {
		return ret;
	}

	public SendCodeDataBean getData() {
		return data;
	}

	public static class SendCodeDataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String msg;

		public String getMsg() {
			return msg;
		}
	}
}
