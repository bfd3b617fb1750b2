/*
 * Only the result code is kept, and it stays 0 when never set.
 */
package com.torvaro.mall.bean;

/**
 * 取消收藏商品结果
 */
public class GoodsCollectCancleBean {
    private int ret;

    public int getRet() {
        return ret;
    }
}
