/*
 * One reply carries a page of orders and the list of payment options, and each order nests its
 * store and products. All fields are public.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 订单列表（一页）和可用的支付方式
 */
public class OrderBean {
    public int ret;
    public int total;
    public List<OrderEntity> orders;
    public List<PayMentEntity> payments;

    public static class OrderEntity {
        /**
         * id is an int, while status stays a String with status_name as its label.
         */
        public int id;
        public String status;
        public String status_name;
        public List<ProductEntity> products;
        public String order_url;
        public StoreEntity store;
        /**
         * count and amount are Strings shown as sent; no totals are computed from products.
         */
        public String count;
        public String amount;
        public int is_comment;
        public String shipping_no;
        public String order_share_url;
        public String comment_url;
        public String logistics_url;
    }

    public static class StoreEntity {
        public String image;
        public String name;
        public String url;
    }

    public static class ProductEntity {
        public String name;
        public String image;
        public String price;
        public String count;
    }

    public static class PayMentEntity {
        public String code;
        public String logo;
        public String name;
    }
}
