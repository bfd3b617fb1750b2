/*
 * Groups a store's products with the store's own check and edit flags, which the cart screen reads
 * and sets directly.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * A store's group in the native cart. The server sends name, image, url, is_out and products;
 * the other fields are the screen's own state.
 */
public class CartStoreBean {
    public String name;
    public String image;
    public String url;
    public boolean is_out;
    public List<CartProduct> products;

    public boolean isCheck_store;
    public boolean is_edit_mode;
    public boolean is_all_edit_mode;
}
