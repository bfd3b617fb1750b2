/*
 * The items sit two levels down, so reach them with getData().getMessage(); either step is null if
 * unset.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 消息中心列表
 */
public class MessageDataBean {

	public int ret;
	private MessageListBean data;

	public MessageListBean getData() {
		return data;
	}

	public static class MessageListBean {
		private List<MessagePushBean> message;

		public List<MessagePushBean> getMessage() {
			return message;
		}
	}
}
