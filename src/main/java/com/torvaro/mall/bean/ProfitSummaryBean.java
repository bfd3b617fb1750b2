/*
 * Reach the amounts with getData().getMoney(); each step is null when unset. available and all are
 * Strings as sent, so parse them before comparing, because as text "9.5" sorts after "10".
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 钱包总览（KRAPI_WALLET_SUMMARY）：data.money 的可提现金额 available 与累计收益 all
 */
public class ProfitSummaryBean implements Serializable {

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
		private Money money;

		public Money getMoney() {
			return money;
		}
	}

	public static class Money implements Serializable {
		private static final long serialVersionUID = 1L;
		private String available;
		private String all;

		public String getAvailable() {
			return available;
		}

		public String getAll() {
			return all;
		}
	}
}
