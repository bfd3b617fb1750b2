/*
 * Carries only the numeric ret code of adding an address.
 */
package com.torvaro.mall.bean;

/**
 * 添加地址结果
 */
public class AddressAddBean {
    public int ret;
}
