/*
 * All fields are public; data carries the messages plus a button label and a link.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 消息列表、红包提醒
 */
public class MessageBean {

	public int ret;
	public MessageData data;

	public static class MessageData {
		public List<MessageInfo> message;
		public String buttonText;
		public String url;
	}
}
