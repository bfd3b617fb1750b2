/*
 * Read-only holder: the fields have getters but no setters, and an unset count reads 0 while an
 * unset message reads null.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * The share coins one check-in gives, or the server's message when it was refused.
 */
public class CheckinDataBean implements Serializable {

	private int unicon_per_checkin;
	private String msg;

	public int getUnicon_per_checkin() {
		return unicon_per_checkin;
	}

	public String getMsg() {
		return msg;
	}
}
