package com.torvaro.mall.bean;

/**
 * 商品分类 (an entry of a goods search's "cate").
 */
public class GridStoreCategrayBaseBean {
}
