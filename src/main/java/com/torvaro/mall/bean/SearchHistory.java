/*
 * searchItems starts as an empty list, so it can be iterated straight away unless it is replaced.
 * The newest-first order must be kept by whoever adds items.
 */
package com.torvaro.mall.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史, newest first.
 */
public class SearchHistory {

    public List<SearchItem> searchItems = new ArrayList<>();

    public static class SearchItem {
        public String searchTime;
        public String searchKey;

        public SearchItem(String searchTime, String searchKey) {
            this.searchTime = searchTime;
            this.searchKey = searchKey;
        }
    }
}
