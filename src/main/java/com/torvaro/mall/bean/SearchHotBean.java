/*
 * All fields are public. hot_keywords is null when unset, so check it before listing the words.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 热门搜索: hot words with their result URLs, the default keyword and its URL, and the box's hint.
 */
public class SearchHotBean {

    public int ret;
    public DataBean data;

    public static class DataBean {
        public List<SearchHotKeywordBean> hot_keywords;
        public String default_keyword;
        public String url;
        public String official;
    }
}
