/*
 * Holds shop statistics for eight measures (buy, goods, money, orders, price, pv, transactions,
 * uv), each as three fields: the value as a string, a float rate and a relative value as a string.
 * Every field starts at zero, "0" for strings and 0 for floats, so a bean that is never filled
 * reads as all zeros instead of null. Accessors read and write the fields with no checks.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

public class StatisticsShopInfoBean implements Serializable {

	private static final long serialVersionUID = 4626827279746819463L;

	/**
	 * Because of the string defaults, getters return "0" rather than null unless a setter stores
	 * something else, and passing null to a setter replaces the default with null.
	 */
	private String buy = "0";
	/**
	 * Rates are floats and can be used in arithmetic directly, while the value and relative
	 * strings must be parsed first.
	 */
	private float buy_rate = 0;
	/**
	 * The three fields of a measure are independent, so setting buy changes neither buy_rate nor
	 * buy_relative.
	 */
	private String buy_relative = "0";
	private String goods = "0";
	private float goods_rate = 0;
	private String goods_relative = "0";
	private String money = "0";
	private float money_rate = 0;
	private String money_relative = "0";
	private String orders = "0";
	private float orders_rate = 0;
	private String orders_relative = "0";
	private String price = "0";
	private float price_rate = 0;
	private String price_relative = "0";
	private String pv = "0";
	private float pv_rate = 0;
	private String pv_relative = "0";
	private String transactions = "0";
	private float transactions_rate = 0;
	private String transactions_relative = "0";
	private String uv = "0";
	private float uv_rate = 0;
	private String uv_relative = "0";

	/**
	 * Returns the stored text as is, or "0" when never set, and every string getter below behaves
	 * the same way.
	 */
	public String getBuy() {
		return buy;
	}

	/**
	 * Stores the argument unchanged, including null or non-numeric text, and no setter in this
	 * class validates its input.
	 */
	public void setBuy(String buy) {
		this.buy = buy;
	}

	/**
	 * Returns 0.0f when never set, which cannot be told apart from a rate explicitly set to zero,
	 * and every rate getter below behaves the same way.
	 */
	public float getBuy_rate() {
		return buy_rate;
	}

	public void setBuy_rate(float buy_rate) {
		this.buy_rate = buy_rate;
	}

	public String getBuy_relative() {
		return buy_relative;
	}

	public void setBuy_relative(String buy_relative) {
		this.buy_relative = buy_relative;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public float getGoods_rate() {
		return goods_rate;
	}

	public void setGoods_rate(float goods_rate) {
		this.goods_rate = goods_rate;
	}

	public String getGoods_relative() {
		return goods_relative;
	}

	public void setGoods_relative(String goods_relative) {
		this.goods_relative = goods_relative;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public float getMoney_rate() {
		return money_rate;
	}

	public void setMoney_rate(float money_rate) {
		this.money_rate = money_rate;
	}

	public String getMoney_relative() {
		return money_relative;
	}

	public void setMoney_relative(String money_relative) {
		this.money_relative = money_relative;
	}

	public String getOrders() {
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public float getOrders_rate() {
		return orders_rate;
	}

	public void setOrders_rate(float orders_rate) {
		this.orders_rate = orders_rate;
	}

	public String getOrders_relative() {
		return orders_relative;
	}

	public void setOrders_relative(String orders_relative) {
		this.orders_relative = orders_relative;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public float getPrice_rate() {
		return price_rate;
	}

	public void setPrice_rate(float price_rate) {
		this.price_rate = price_rate;
	}

	public String getPrice_relative() {
		return price_relative;
	}

	public void setPrice_relative(String price_relative) {
		this.price_relative = price_relative;
	}

	public String getPv() {
		return pv;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	public float getPv_rate() {
		return pv_rate;
	}

	public void setPv_rate(float pv_rate) {
		this.pv_rate = pv_rate;
	}

	public String getPv_relative() {
		return pv_relative;
	}

	public void setPv_relative(String pv_relative) {
		this.pv_relative = pv_relative;
	}

	public String getTransactions() {
		return transactions;
	}

	public void setTransactions(String transactions) {
		this.transactions = transactions;
	}

	public float getTransactions_rate() {
		return transactions_rate;
	}

	public void setTransactions_rate(float transactions_rate) {
		this.transactions_rate = transactions_rate;
	}

	public String getTransactions_relative() {
		return transactions_relative;
	}

	public void setTransactions_relative(String transactions_relative) {
		this.transactions_relative = transactions_relative;
	}

	public String getUv() {
		return uv;
	}

	public void setUv(String uv) {
		this.uv = uv;
	}

	public float getUv_rate() {
		return uv_rate;
	}

	public void setUv_rate(float uv_rate) {
		this.uv_rate = uv_rate;
	}

	public String getUv_relative() {
		return uv_relative;
	}

	public void setUv_relative(String uv_relative) {
		this.uv_relative = uv_relative;
	}

}
