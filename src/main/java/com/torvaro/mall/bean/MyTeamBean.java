/*
 * Read-only wrapper holding ret and a page of members; when unset these stay at their defaults, 0
 * and null.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 我的团队：一页成员（data.members），失败时 data.msg
 */
public class MyTeamBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private MyTeamDataBean data;

	public int getRet() {
		return ret;
	}

	public MyTeamDataBean getData() {
		return data;
	}
}
