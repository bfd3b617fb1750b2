/*
 * Wraps a response as an integer ret code beside a BusinessDataBean payload, and toString nests
 * the payload's own toString.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

public class BusinessBean implements Serializable {
	
	
	private static final long serialVersionUID = 3255752153210145738L;
	
	private int ret;
	private BusinessDataBean data;
	
	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public BusinessDataBean getData() {
		return data;
	}
	public void setData(BusinessDataBean data) {
		this.data = data;
	}
	
	@Override
	public String toString() {
		return "BusinessBean [ret=" + ret + ", data=" + data + "]";
	}

	
	
}
