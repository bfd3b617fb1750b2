/*
 * One pushed message, read through getters. status is the only field with a setter, so the read
 * state is the one value that code can change after the reply is read.
 */
package com.torvaro.mall.bean;

/**
 * 消息中心的一条推送消息
 */
public class MessagePushBean {

	private String message_id;
	private String title;
	private String content;
	private String created_at;
	private String status;
	private String url_type;
	private String url;

	public String getMessage_id() {
		return message_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

	/**
	 * This is a String, unlike the int status in MessageInfo, so compare it as text.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl_type() {
		return url_type;
	}

	public String getUrl() {
		return url;
	}
}
