/*
 * One goods item from a search: its name, price text, fencheng and link, all Strings returned as
 * stored.
 */
package com.torvaro.mall.bean;

public class GridStoreProductBaseBean {

	private String goods_name;
	private String price;
	private String fencheng;
	private String goods_url;

	public String getGoods_name() {
		return goods_name;
	}

	public String getPrice() {
		return price;
	}

	public String getFencheng() {
		return fencheng;
	}

	public String getGoods_url() {
		return goods_url;
	}
}
