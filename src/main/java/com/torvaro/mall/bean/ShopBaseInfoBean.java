/*
 * Wraps a response as an integer ret code and a ShopBaseDataBean payload.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

public class ShopBaseInfoBean implements Serializable {
	
	
	private static final long serialVersionUID = -312933828976955571L;
	
	private int ret;
	private ShopBaseDataBean data;
	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public ShopBaseDataBean getData() {
		return data;
	}
	public void setData(ShopBaseDataBean data) {
		this.data = data;
	}
	/**
	 * The data part prints through ShopBaseDataBean, which does not override toString, so only its
	 * default identity text appears.
	 */
	@Override
	public String toString() {
		return "BusinessBaseInfoBean [ret=" + ret + ", data=" + data + "]";
	}
	
	

}
