/*
 * Holds a list of CategoryBean items and, unlike the neighbouring beans, is not Serializable.
 */
package com.torvaro.mall.bean;

import java.util.List;

public class CategoryDataBean {
	
	private List<CategoryBean> item;

	public List<CategoryBean> getItem() {
		return item;
	}

	public void setItem(List<CategoryBean> item) {
		this.item = item;
	}
	

}
