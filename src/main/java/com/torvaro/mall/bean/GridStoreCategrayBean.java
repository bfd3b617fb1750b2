/*
 * Wraps a goods search reply: matches go in list, recommendations go in empty, and _count holds
 * the count as given.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 商品搜索结果: {"ret":0,"data":{"cate":[],"list":[...],"empty":[...],"_count":n}}; "empty" holds
 * recommended goods when nothing matched.
 */
public class GridStoreCategrayBean {

	private int ret;
	private DataBean data;

	public int getRet() {
		return ret;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<GridStoreCategrayBaseBean> cate;
		private List<GridStoreProductBaseBean> list;
		private List<GridStoreProductBaseBean> empty;
		private int _count;

		public List<GridStoreCategrayBaseBean> getCate() {
			return cate;
		}

		/**
		 * cate is the only field with a setter, so code may replace the category list after the
		 * reply is read.
		 */
		public void setCate(List<GridStoreCategrayBaseBean> cate) {
			this.cate = cate;
		}

		public List<GridStoreProductBaseBean> getList() {
			return list;
		}

		public List<GridStoreProductBaseBean> getEmpty() {
			return empty;
		}

		public int get_count() {
			return _count;
		}
	}
}
