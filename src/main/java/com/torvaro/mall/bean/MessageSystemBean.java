/*
 * Extends BaseBean with a list of MessageBaseBean entries as its data payload.
 */
package com.torvaro.mall.bean;

import java.util.List;

public class MessageSystemBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private List<MessageBaseBean> data;

	public List<MessageBaseBean> getData() {
		return data;
	}

	public void setData(List<MessageBaseBean> data) {
		this.data = data;
	}

}
