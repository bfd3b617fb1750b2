package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * The session a login returns.
 */
public class OtherLoginInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String access_token;
	private String site_id;

	public String getAccess_token() {
		return access_token;
	}

	public String getSite_id() {
		return site_id;
	}
}
