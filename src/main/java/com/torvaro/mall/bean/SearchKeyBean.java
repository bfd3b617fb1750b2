/*
 * Read-only wrapper holding ret plus data, whose item list holds the tag_name entries.
 */
package com.torvaro.mall.bean;

/**
 * 搜索热门词: {"ret":0,"data":{"item":[{"tag_name":...}]}}
 */
public class SearchKeyBean {

	private int ret;
	private SearchKeyItemBaseBean data;

	public int getRet() {
		return ret;
	}

	public SearchKeyItemBaseBean getData() {
		return data;
	}
}
