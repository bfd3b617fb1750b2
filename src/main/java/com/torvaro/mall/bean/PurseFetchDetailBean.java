/*
 * Read-only wrapper around the withdrawal rows. Reach them with getData().getLists(), checking
 * both steps for null; each row is a PurseBaseBean with its amount and status.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提现明细（KRAPI_PURSE_FETCH_DETAILS）：data.lists
 */
public class PurseFetchDetailBean implements Serializable {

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
		private List<PurseBaseBean> lists;

		public List<PurseBaseBean> getLists() {
			return lists;
		}
	}
}
