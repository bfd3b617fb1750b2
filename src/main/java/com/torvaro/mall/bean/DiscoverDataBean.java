/*
 * One shape serves two replies: cate belongs to the navigation reply, while blocks, goods and
 * total belong to the card reply. Fields that are never set stay null, or 0 for total.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 首页导航(GET_HOME_PAGE_CATE)与卡片(GET_HOME_PAGE_DATA)
 */
public class DiscoverDataBean {
    public int ret;
    public Data data;

    public static class Data {
        /** 导航分类 */
        public List<Item> cate;
        /** 卡片块 */
        public List<Block> blocks;
        /** 有好货商品 */
        public List<Card> goods;
        public int total;
    }

    public static class Item {
        public String id;
        public String name;
        public boolean isSelect;
    }

    public static class Block {
        /** banner, cates, goods, group, image, overseas */
        public String type;
        public int height;
        public List<Card> items;
    }
}
