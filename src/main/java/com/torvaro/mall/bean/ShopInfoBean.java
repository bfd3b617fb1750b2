/*
 * Read-only shop summary in which every value is a String, including site_id and the counts.
 * goods_num and fav_num must be parsed before any arithmetic, and shop_total_money is shown as
 * sent.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 小店信息
 */
public class ShopInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String background;
	private String shop_url;
	private String site_name;
	private String site_id;
	private String shop_total_money;
	private String goods_num;
	private String fav_num;

	public String getBackground() {
		return background;
	}

	public String getShop_url() {
		return shop_url;
	}

	public String getSite_name() {
		return site_name;
	}

	public String getSite_id() {
		return site_id;
	}

	public String getShop_total_money() {
		return shop_total_money;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public String getFav_num() {
		return fav_num;
	}
}
