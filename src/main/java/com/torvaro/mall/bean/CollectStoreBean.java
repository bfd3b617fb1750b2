/*
 * Models collected shops, each with its location, link, coupon names and showcase items. All
 * fields are public and mutable, with no accessors.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 收藏的店铺
 */
public class CollectStoreBean {
    public int ret;
    public List<CollectStoreDataBean> data;

    public static class CollectStoreDataBean {
        public String site_id;
        public String site_logo;
        public String site_name;
        public String province;
        public String city;
        public String url;
        public List<CouponDataBean> coupons;
        /**
         * Holds image and link pairs, and is null when never set.
         */
        public List<ShowCaseDtaBean> showcases;
    }

    public static class CouponDataBean {
        public String name;
    }

    /** 店铺橱窗里的商品 */
    public static class ShowCaseDtaBean {
        public String image;
        public String url;
    }
}
