/*
 * Like reply with a public ret and the like_count carried in data.
 */
package com.torvaro.mall.bean;

/**
 * 点赞结果
 */
public class VoteBean {
    public int ret;
    public DataBean data;

    public static class DataBean {
        public int like_count;
    }
}
