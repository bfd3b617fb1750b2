/*
 * Carries a message, a total count and a list of BusinessInfoBean entries, and total is stored on
 * its own, so nothing ties it to the list size.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessDataBean implements Serializable {

	private static final long serialVersionUID = -7311136060120648545L;

	
	private String msg;
	private int total;

	private List<BusinessInfoBean> site;
		
	

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<BusinessInfoBean> getSite() {
		return site;
	}

	public void setSite(List<BusinessInfoBean> site) {
		this.site = site;
	}

	@Override
	public String toString() {
		// Each field appears twice, once read directly and once through its getter, and the list
		// renders each entry through BusinessInfoBean.toString.
		return "BusinessDataBean [msg=" + msg + ", total=" + total + ", site="
				+ site + ", getMsg()=" + getMsg() + ", getTotal()="
				+ getTotal() + ", getSite()=" + getSite() + "]";
	}

	

	

}
