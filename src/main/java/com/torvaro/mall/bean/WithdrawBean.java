/*
 * Shared reply shape for listing withdraw accounts, adding one and applying for a withdrawal. It
 * carries ret and msg at the top and a data object whose lists holds the bank-card accounts. Every
 * level is Serializable and exposes getters only, so nothing here changes a reply after it is
 * built.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提现账户列表（KRAPI_GET_WITHDRAW_WAY_LIST、KRAPI_WITHDRAW_WAY_ADD）与提现申请（KRAPI_WITHDRAW_APPLY）的结果
 */
public class WithdrawBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private String msg;
	private Data data;

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public Data getData() {
		return data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private List<Way> lists;

		public List<Way> getLists() {
			return lists;
		}
	}

	/** 一个提现账户（银行卡） */
	public static class Way implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * id is what identifies an account, while bank_name and bank_card_num are plain strings
		 * kept as received.
		 */
		private String id;
		private String bank_name;
		private String bank_card_num;

		public String getId() {
			return id;
		}

		public String getBank_name() {
			return bank_name;
		}

		public String getBank_card_num() {
			return bank_card_num;
		}
	}
}
