package com.torvaro.mall.bean;

import java.util.List;

/**
 * A list of messages, with the button text and page of the red-packet alert.
 */
public class MessageBean {

	public int ret;
	public MessageDataBean data;

	public static class MessageDataBean {
		public List<MessageInfo> message;
		public String buttonText;
		public String url;
	}
}
