/*
 * One earnings row, read-only through getters.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 一条订单收益：店铺、商品、价格、数量、状态（0 进行中，1 已完成，2 已退货）、收益与下单时间（秒）
 */
public class OrderInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shop_name;
	private String goods_name;
	private String goods_img;
	/**
	 * Price, count and amount stay Strings as sent.
	 */
	private String goods_price;
	private String goods_num;
	/**
	 * status is an int that uses the three values noted above.
	 */
	private int status;
	private String amount;
	/**
	 * dt_add is in seconds, so multiply it by 1000 before building a java.util.Date; for example,
	 * 1500 s becomes 1500000 ms.
	 */
	private long dt_add;

	public String getShop_name() {
		return shop_name;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public int getStatus() {
		return status;
	}

	public String getAmount() {
		return amount;
	}

	public long getDt_add() {
		return dt_add;
	}
}
