/*
 * The four calls share one data shape, so each caller reads only the fields its call uses: stores
 * for the cart list, goods for the empty cart and total for the goods total.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * The native cart's answers: the cart by store (GET_CART_LIST), the products recommended for an
 * empty cart (EMPTY_CART_LIST), the goods total (KRAPI_CART_GOODS_TOTAL), and the checkout page
 * (CHECKOUT_CART).
 */
public class CartBean {
    public int ret;
    public CartDataBean data;

    public static class CartDataBean {
        public List<CartStoreBean> stores;
        public List<CartProduct> goods;
        public int total;
        public String url;
        public String msg;
    }
}
