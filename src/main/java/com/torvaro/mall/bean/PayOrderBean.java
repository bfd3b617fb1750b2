/*
 * pay_params stays unparsed text here and must be decoded separately.
 */
package com.torvaro.mall.bean;

/**
 * 支付订单：pay_params 是交给支付宝或微信的 JSON（PayDataBean）
 */
public class PayOrderBean {
    public int ret;
    public String pay_params;
}
