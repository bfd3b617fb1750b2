/*
 * Keeps only data, with no ret. total_money and plan_money are Strings as sent, reached through
 * getData(), which is null when unset.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 钱包资产总览（KRAPI_PURSE_TOTAL）
 */
public class PurseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private String total_money;
		private String plan_money;

		public String getTotal_money() {
			return total_money;
		}

		public String getPlan_money() {
			return plan_money;
		}
	}
}
