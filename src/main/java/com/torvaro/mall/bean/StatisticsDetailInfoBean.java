/*
 * data is a float and timestamp is a long in seconds, so multiply by 1000L before building a
 * java.util.Date.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 一天的一项指标：日期、数值和当天零点的时间戳（秒）
 */
public class StatisticsDetailInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;
	private float data;
	private long timestamp;

	public String getDate() {
		return date;
	}

	public float getData() {
		return data;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
