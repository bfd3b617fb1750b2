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
}
