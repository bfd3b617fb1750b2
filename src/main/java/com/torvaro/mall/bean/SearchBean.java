/*
 * Read-only wrapper; the stores and goods sit in SearchResultBean under data.
 */
package com.torvaro.mall.bean;

/**
 * 搜索结果: {"ret":0,"data":{"stores":[...],"goods":[...]}}
 */
public class SearchBean {

	private int ret;
	private SearchResultBean data;

	public int getRet() {
		return ret;
	}

	public SearchResultBean getData() {
		return data;
	}
}
