/*
 * One message with its image, title, description and add time. Because dt_add is in seconds, it
 * must be multiplied by 1000 before it is used as a Java millisecond time.
 */
package com.torvaro.mall.bean;

/**
 * 商家推送、系统通知的一条消息
 */
public class ActivityDataBean {

	private String img;
	private String title;
	private String desc;
	/** seconds */
	private long dt_add;

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public long getDt_add() {
		return dt_add;
	}
}
