/*
 * Serializable without a declared serialVersionUID, so the JVM computes one from the class's
 * shape.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * The reply of a daily check-in: ret 0 with the reward, or another ret with data.msg.
 */
public class CheckinBaseBean implements Serializable {

	private int ret;
	private CheckinDataBean data;

	public int getRet() {
		return ret;
	}

	public CheckinDataBean getData() {
		return data;
	}
}
