/*
 * All fields are public; status and type are ints, and the rest are Strings kept as received.
 */
package com.torvaro.mall.bean;

/**
 * 一条消息（消息列表、红包提醒）
 */
public class MessageInfo {

	public String message_id;
	public String title;
	public String content;
	public String bonus_msg;
	public String url_type;
	public String url;
	public String created_at;
	/** 0 未读, 1 已读 */
	public int status;
	public int type;
}
