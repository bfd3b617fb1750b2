/*
 * Read-only: ret plus the session. data stays null unless set, so check it before reading the
 * token.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * Reply of the phone login calls (login, register, one-time password, verify code): ret and the session.
 */
public class OtherLoginBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private OtherLoginInfoBean data;

	public int getRet() {
		return ret;
	}

	public OtherLoginInfoBean getData() {
		return data;
	}
}
