/*
 * A public pair of word and url, both Strings.
 */
package com.torvaro.mall.bean;

public class SearchHotKeywordBean {

    public String word;
    public String url;
}
