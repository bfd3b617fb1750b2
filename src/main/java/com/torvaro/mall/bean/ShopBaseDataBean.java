/*
 * Pairs a message with one ShopInfoBean, and with no toString override it prints as the default
 * class name and hash code.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

public class ShopBaseDataBean implements Serializable {

	private static final long serialVersionUID = 4377951260851176117L;
	
	private String msg;
	private ShopInfoBean shop;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public ShopInfoBean getShop() {
		return shop;
	}
	public void setShop(ShopInfoBean shop) {
		this.shop = shop;
	}
}
