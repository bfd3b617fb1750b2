/*
 * Holds shop statistics as strings, pairing each measure (orders, amount, pv, profit) with a
 * yesterday value and a week value, while deal money has only a yesterday value. No field has a
 * default, so anything not set reads as null.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

public class StatisticsInfoBean implements Serializable {

	private static final long serialVersionUID = 5281970602679643507L;

	private String order_yesterday;
	private String order_week;
	
	private String amount_yesterday;
	private String amount_week;
	
	/**
	 * The field and its accessors are spelled pv_yersterday, so callers and any name-based mapping
	 * must use that exact spelling.
	 */
	private String pv_yersterday;
	private String pv_week;
	
	private String profit_yesterday;
	private String profit_week;
	
	private String deal_money_yesterday;
	
	/**
	 * Values come back exactly as stored, so a caller wanting numbers must parse them and handle
	 * null.
	 */
	public String getOrder_yesterday() {
		return order_yesterday;
	}
	public void setOrder_yesterday(String order_yesterday) {
		this.order_yesterday = order_yesterday;
	}
	public String getOrder_week() {
		return order_week;
	}
	public void setOrder_week(String order_week) {
		this.order_week = order_week;
	}
	public String getAmount_yesterday() {
		return amount_yesterday;
	}
	public void setAmount_yesterday(String amount_yesterday) {
		this.amount_yesterday = amount_yesterday;
	}
	public String getAmount_week() {
		return amount_week;
	}
	public void setAmount_week(String amount_week) {
		this.amount_week = amount_week;
	}
	public String getPv_yersterday() {
		return pv_yersterday;
	}
	public void setPv_yersterday(String pv_yersterday) {
		this.pv_yersterday = pv_yersterday;
	}
	public String getPv_week() {
		return pv_week;
	}
	public void setPv_week(String pv_week) {
		this.pv_week = pv_week;
	}
	public String getProfit_yesterday() {
		return profit_yesterday;
	}
	public void setProfit_yesterday(String profit_yesterday) {
		this.profit_yesterday = profit_yesterday;
	}
	public String getProfit_week() {
		return profit_week;
	}
	public void setProfit_week(String profit_week) {
		this.profit_week = profit_week;
	}
	public String getDeal_money_yesterday() {
		return deal_money_yesterday;
	}
	public void setDeal_money_yesterday(String deal_money_yesterday) {
		this.deal_money_yesterday = deal_money_yesterday;
	}
	
	
}
