/*
 * Read-only wrapper pairing ret with the ranking data; the fixed serialVersionUID keeps serialized
 * copies readable.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 英雄排行榜：data 是 HeroRankingDataBean
 */
public class HeroRankingBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private HeroRankingDataBean data;

	public int getRet() {
		return ret;
	}

	public HeroRankingDataBean getData() {
		return data;
	}
}
