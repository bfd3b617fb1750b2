/*
 * All four values are Strings, including the ids, so compare them as text. Only getters are
 * exposed, so the session cannot be altered through this object.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * The session a login returns.
 */
public class OtherLoginInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String access_token;
	private String site_id;
	private String user_id;
	private String user_tag;

	public String getAccess_token() {
		return access_token;
	}

	public String getSite_id() {
		return site_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_tag() {
		return user_tag;
	}
}
