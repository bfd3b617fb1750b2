/*
 * Read-only wrapper: reach the rows with getData().getLists(), checking each step for null. The
 * fixed serialVersionUID values keep serialized copies readable.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收益列表（店铺收益、订单收益）：data.lists
 */
public class ProfitBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private Data data;

	public int getRet() {
		return ret;
	}

	public Data getData() {
		return data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private List<ProfitListBean> lists;

		public List<ProfitListBean> getLists() {
			return lists;
		}
	}
}
