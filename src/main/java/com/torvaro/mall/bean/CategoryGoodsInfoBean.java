/*
 * A row of the category grid built by the caller through a constructor that sets every field at
 * once. Goods, image and header rows therefore share one type and are told apart only by type.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * One row of the category grid. type 0 goods (from the server), 1 banner or several images, 2 a
 * child category's header, 3 a single image; banner holds the images of types 1 and 3.
 */
public class CategoryGoodsInfoBean {
    public String id;
    public String name;
    public String image;
    public String url;
    public int type;
    public List<BannerBean> banner;

    public CategoryGoodsInfoBean(String id, String name, String image, String url, int type, List<BannerBean> banner) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.url = url;
        this.type = type;
        this.banner = banner;
    }
}
