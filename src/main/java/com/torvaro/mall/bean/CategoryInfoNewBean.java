/*
 * The reply for a category page; its data holds the top banner list and the child categories, read
 * through public fields.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * A category page: the banner on top and the child categories, each with its images and goods.
 */
public class CategoryInfoNewBean {
    public int ret;
    public CategoryInfoNewDataBean data;

    public static class CategoryInfoNewDataBean {
        public List<BannerBean> banner;
        public List<CategoryChildrenBean> children;
    }
}
