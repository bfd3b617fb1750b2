/*
 * Public fields: ret, a url, and the status pair after the action.
 */
package com.torvaro.mall.bean;

/**
 * 取消、删除、确认收货订单的结果
 */
public class OrderDeleteBean {
    public int ret;
    public String url;
    public String status;
    public String status_name;
}
