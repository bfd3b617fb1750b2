/*
 * Reach the days with getData().getData(). Index 0 is the newest day, so a chart running oldest to
 * newest must reverse the list first.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一项指标最近七天或30天的每日数值：data.data，新的在前
 */
public class StatisticsDetailBean implements Serializable {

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
		private List<StatisticsDetailInfoBean> data;

		public List<StatisticsDetailInfoBean> getData() {
			return data;
		}
	}
}
