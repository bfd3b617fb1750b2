/*
 * Models the list of collected goods as an outer reply with ret and data, where each entry is one
 * goods item with its shop, link, price text and coupon labels. The nested types are static, so
 * each can be built without an outer instance, and nothing here computes or checks values.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 收藏的商品
 */
public class CollectGoodsBean {
    private int ret;
    private List<CollectGoodsDataBean> data;

    public int getRet() {
        return ret;
    }

    public List<CollectGoodsDataBean> getData() {
        return data;
    }

    public static class CollectGoodsDataBean {
        private String goods_id;
        private String goods_name;
        private String goods_img;
        /** "1" 在售，其它为已下架 */
        private String status;
        private String site_id;
        private String url;
        /**
         * price and price_desc are both Strings and are returned exactly as stored, unparsed.
         */
        private String price;
        private String price_desc;
        private List<CouponsDataBean> coupons;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        /**
         * status is a String, so the on-sale test must compare against the text "1", not the int
         * 1.
         */
        public String getStatus() {
            return status;
        }

        public String getSite_id() {
            return site_id;
        }

        public String getUrl() {
            return url;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_desc() {
            return price_desc;
        }

        public List<CouponsDataBean> getCoupons() {
            return coupons;
        }
    }

    public static class CouponsDataBean {
        private String name;
        /** 不带 # 的颜色，如 "FF6600" */
        private String color;

        public String getName() {
            return name;
        }

        /**
         * Returns the bare hex digits, so a '#' must be added in front before parsing it as a
         * colour.
         */
        public String getColor() {
            return color;
        }
    }
}
