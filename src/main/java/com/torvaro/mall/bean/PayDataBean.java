/*
 * Holds the fields for both payment routes in one object. The first seven form one set, url and
 * payInfo form the other, and pay_success_url is the page shown after success. All of them are
 * read-only Strings.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * 支付参数：微信支付的各字段（appid ... sign），支付宝的订单串（url 或 payInfo），以及支付成功后的页面地址
 */
public class PayDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	/**
	 * The field is named packageValue because package is a Java keyword and cannot be used as a
	 * field name.
	 */
	private String packageValue;
	private String sign;
	private String url;
	private String payInfo;
	private String pay_success_url;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}

	public String getUrl() {
		return url;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public String getPay_success_url() {
		return pay_success_url;
	}
}
