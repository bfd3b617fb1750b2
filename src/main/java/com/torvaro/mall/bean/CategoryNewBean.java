package com.torvaro.mall.bean;

/**
 * The category answer that CateDetailFragmentV.getCateData takes.
 */
public class CategoryNewBean {
}
