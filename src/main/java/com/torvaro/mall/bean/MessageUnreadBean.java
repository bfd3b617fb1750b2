/*
 * Extends BaseBean with a single MessageUnreadBaseBean as its data payload, which stays null until
 * set.
 */
package com.torvaro.mall.bean;

public class MessageUnreadBean extends BaseBean {

	
	private static final long serialVersionUID = 1L;
	
	private MessageUnreadBaseBean data;

	public MessageUnreadBaseBean getData() {
		return data;
	}

	public void setData(MessageUnreadBaseBean data) {
		this.data = data;
	}

}
