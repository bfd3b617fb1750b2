/*
 * Plain public fields: id, name, imagetab of BannerBean tiles, and list of grid rows.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * A child category: its header, its image tiles and its goods.
 */
public class CategoryChildrenBean {
    public String id;
    public String name;
    public List<BannerBean> imagetab;
    public List<CategoryGoodsInfoBean> list;
}
