/*
 * Reach the suggested words with getData().getWords(). They are plain Strings, and each step is
 * null when unset.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 搜索提示词: {"ret":0,"data":{"words":[...]}}
 */
public class SearchKeyWordBean {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> words;

        public List<String> getWords() {
            return words;
        }
    }
}
