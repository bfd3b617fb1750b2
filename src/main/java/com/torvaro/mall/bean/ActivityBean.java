/*
 * Holds the numeric ret code of a reply and its list of messages, read through getters.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 商家推送、系统通知
 */
public class ActivityBean {

	private int ret;
	private List<ActivityDataBean> data;

	public int getRet() {
		return ret;
	}

	public List<ActivityDataBean> getData() {
		return data;
	}
}
