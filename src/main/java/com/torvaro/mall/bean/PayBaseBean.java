/*
 * Holds one payment record: ids, order numbers, amount, status and timestamps, all as strings,
 * plus a nested PayDataBean in pay_data. No value is parsed or checked here, so callers must
 * convert amount and the dates themselves.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

public class PayBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id;
	private String open_id;
	private String order_sn_str;
	/**
	 * Amount is text, so summing amounts means parsing each one and handling values that are null
	 * or not numeric.
	 */
	private String amount;
	private String fencheng;
	private String pay_id;
	private String status;
	private String dt_add;
	private String dt_pay;
	private String payment_code;
	/**
	 * Because the class is Serializable, Java serialization of a record with a non-null pay_data
	 * succeeds only if PayDataBean is itself Serializable.
	 */
	private PayDataBean pay_data;
	
	
	public PayDataBean getPay_data() {
		return pay_data;
	}
	public void setPay_data(PayDataBean pay_data) {
		this.pay_data = pay_data;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOpen_id() {
		return open_id;
	}
	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}
	public String getOrder_sn_str() {
		return order_sn_str;
	}
	public void setOrder_sn_str(String order_sn_str) {
		this.order_sn_str = order_sn_str;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getFencheng() {
		return fencheng;
	}
	public void setFencheng(String fencheng) {
		this.fencheng = fencheng;
	}
	public String getPay_id() {
		return pay_id;
	}
	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDt_add() {
		return dt_add;
	}
	public void setDt_add(String dt_add) {
		this.dt_add = dt_add;
	}
	public String getDt_pay() {
		return dt_pay;
	}
	public void setDt_pay(String dt_pay) {
		this.dt_pay = dt_pay;
	}
	public String getPayment_code() {
		return payment_code;
	}
	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}
	
	
}
