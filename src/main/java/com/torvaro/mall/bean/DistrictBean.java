/*
 * Reuses AddressInfoBean.RegionBean for its entries instead of declaring its own type.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 一个地区的下级地区列表
 */
public class DistrictBean {
    public int ret;
    public List<AddressInfoBean.RegionBean> data;
}
