/*
 * Old team-info reply holding a ret status code, a message and the TeamDataBean payload, read
 * through getters only.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 团队信息（旧版）：data 是 TeamDataBean
 */
public class TeamBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private String msg;
	private TeamDataBean data;

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public TeamDataBean getData() {
		return data;
	}
}
