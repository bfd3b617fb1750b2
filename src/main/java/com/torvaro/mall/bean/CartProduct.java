/*
 * All fields are public and are read and written directly, with no accessors.
 */
package com.torvaro.mall.bean;

/**
 * A product line of the native cart (also a recommended product of the empty cart). The server
 * sends the fields up to is_out; the others are the screen's own state.
 */
public class CartProduct {
    public String product_id;
    public String name;
    public String attr_desc;
    public String image;
    public String url;
    public String price;
    public String rebate;
    public int count;
    public int is_collect;
    public boolean is_out;

    /**
     * These fields live in the product so that the screen's check and edit state survives
     * rebinding. A freshly parsed reply leaves them null or false.
     */
    public String edit_count;
    public boolean isCheck_goods;
    public boolean show_clean_btn;
    public boolean is_store_edit_mode;
    public boolean is_all_edit_mode;
}
