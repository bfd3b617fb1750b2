/*
 * One earnings row with order and delivery details, where every value is a String returned as
 * sent. Nothing is parsed, so goods_num, goods_price and amount must be converted before any
 * arithmetic, and date is plain text.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 一条订单收益：商品、数量、收益、日期、来源、订单号与收货信息
 */
public class ProfitListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_name;
	private String goods_num;
	private String goods_price;
	private String amount;
	private String date;
	/**
	 * order_status and source_type are text codes, so compare them as Strings.
	 */
	private String order_status;
	private String source_type;
	/**
	 * kuaidi_name and the shipping fields are null when never set.
	 */
	private String kuaidi_name;
	private String order_sn;
	private String shipping_name;
	private String shipping_mobile;
	private String shipping_no;
	private String site_name;

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getSource_type() {
		return source_type;
	}

	public String getKuaidi_name() {
		return kuaidi_name;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public String getShipping_mobile() {
		return shipping_mobile;
	}

	public String getShipping_no() {
		return shipping_no;
	}

	public String getSite_name() {
		return site_name;
	}
}
