/*
 * One entry of the store category list: a name and its category_stores_url.
 */
package com.torvaro.mall.bean;

public class CategoryBean {

	private String name;
	private String category_stores_url;

	public String getName() {
		return name;
	}

	public String getCategory_stores_url() {
		return category_stores_url;
	}
}
