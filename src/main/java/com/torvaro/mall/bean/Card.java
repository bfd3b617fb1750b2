/*
 * A card of the home feed: image, title, link, a trace string, a corner label, and a config with
 * prices, margins and weighted items.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 首页/有好货的卡片
 */
public class Card {
    /** 测量后的高度(本地缓存) */
    public int height;
    public String image;
    public String title;
    public String url;
    public Trace trace;
    public Corner corner;
    public Config config;

    public static class Trace {
        public String data_str;
    }

    public static class Corner {
        public String text;
    }

    public static class Config {
        public int height;
        public int width;
        public String price;
        public String market_price;
        public String rebate;
        public String share_count;
        public String rebate_desc;
        /** 提示是否已关闭(本地) */
        public boolean isClose;
        public int marginLeft;
        public int marginTop;
        public List<Item> items;

        /**
         * Sums the items' proportions, so that each item's share is its proportion divided by this
         * total. Items weighted 1, 1 and 2 give 4, so the last item takes half. A null or empty
         * items list gives 0, so callers must not divide by the result then.
         */
        public float getAllWeight() {
            float weight = 0;
            if (items != null) {
                for (Item item : items) {
                    weight += item.proportion;
                }
            }
            return weight;
        }

        public static class Item {
            public float proportion;
            public String image;
            public String intro;
            public String url;
            public int height;
            public int width;
        }
    }
}
