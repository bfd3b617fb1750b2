/*
 * Carries one address together with the region choices at all four levels, so an edit screen can
 * fill every region picker from a single reply. The address reuses AddressBean's entry type.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 一个收货地址及其各级地区列表（is_selected 为 1 的是地址所在地区）
 */
public class AddressInfoBean {
    public int ret;
    public AddressBean.AddressDataBean address;
    public RegionListBean list;

    public static class RegionListBean {
        public List<RegionBean> provinces;
        public List<RegionBean> cities;
        public List<RegionBean> districts;
        public List<RegionBean> towns;
    }

    public static class RegionBean {
        public String id;
        public String name;
        public int is_selected;
    }
}
