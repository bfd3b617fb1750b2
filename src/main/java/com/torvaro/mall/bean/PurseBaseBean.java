/*
 * status is a String, so match "0", "1" or "2" as text, not as ints.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 一笔提现：金额与状态（0 未处理，1 已处理，2 已拒绝）
 */
public class PurseBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String amount;
	private String status;

	public String getAmount() {
		return amount;
	}

	public String getStatus() {
		return status;
	}
}
