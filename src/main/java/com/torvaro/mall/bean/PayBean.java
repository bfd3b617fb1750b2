/*
 * Extends BaseBean with a single PayBaseBean payment record as its data.
 */
package com.torvaro.mall.bean;

public class PayBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private PayBaseBean data;

	public PayBaseBean getData() {
		return data;
	}

	public void setData(PayBaseBean data) {
		this.data = data;
	}

}
