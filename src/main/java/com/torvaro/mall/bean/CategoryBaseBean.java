/*
 * Holds ret and the data part of the store category reply, read through getters.
 */
package com.torvaro.mall.bean;

/**
 * 店铺分类: {"ret":0,"data":{"item":[{"name":...,"category_stores_url":...}]}}
 */
public class CategoryBaseBean {

	private int ret;
	private CategoryDataBean data;

	public int getRet() {
		return ret;
	}

	public CategoryDataBean getData() {
		return data;
	}
}
