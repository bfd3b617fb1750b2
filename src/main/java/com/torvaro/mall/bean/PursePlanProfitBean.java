/*
 * Same wrapper shape as the withdrawal details, but each row is an OrderInfoBean. Reach the rows
 * with getData().getLists(), checking each step for null.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 待计入金额的订单（KRAPI_PURSE_PLAN_PROFIT）：data.lists
 */
public class PursePlanProfitBean implements Serializable {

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
		private List<OrderInfoBean> lists;

		public List<OrderInfoBean> getLists() {
			return lists;
		}
	}
}
