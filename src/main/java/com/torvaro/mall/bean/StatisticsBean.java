/*
 * The numbers sit two levels down: getData().getData() returns the StatisticsInfoBean, and either
 * step is null when unset.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 店铺昨日统计：data.data
 */
public class StatisticsBean implements Serializable {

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
		private StatisticsInfoBean data;

		public StatisticsInfoBean getData() {
			return data;
		}
	}
}
