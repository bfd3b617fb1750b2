/*
 * Read-only: through getData(), item holds one list of shops, and total is an int that reads 0
 * when unset.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 分类店铺列表: {"ret":0,"data":{"item":[...],"total":n}}
 */
public class StoreBaseBean {

	private int ret;
	private DataBean data;

	public int getRet() {
		return ret;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<StoreBean> item;
		private int total;

		public List<StoreBean> getItem() {
			return item;
		}

		public int getTotal() {
			return total;
		}
	}
}
