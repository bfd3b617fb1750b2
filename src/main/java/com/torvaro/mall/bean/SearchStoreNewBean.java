/*
 * Read-only wrapper; the shops are StoreBean entries reached with getData().getStore(), which is
 * null when unset.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 店铺搜索结果: {"ret":0,"data":{"store":[...]}}
 */
public class SearchStoreNewBean {

	private int ret;
	private DataBean data;

	public int getRet() {
		return ret;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<StoreBean> store;

		public List<StoreBean> getStore() {
			return store;
		}
	}
}
