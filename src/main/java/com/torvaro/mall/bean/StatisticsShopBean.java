/*
 * Keeps only data, with no ret; getData() is null when unset.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 店铺八项指标（本周期、上一周期和变化率）：data 是 StatisticsShopInfoBean
 */
public class StatisticsShopBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private StatisticsShopInfoBean data;

	public StatisticsShopInfoBean getData() {
		return data;
	}
}
