/*
 * Holds only a public ret, which reads 0 when never set.
 */
package com.torvaro.mall.bean;

/**
 * 取消收藏店铺结果
 */
public class StoreCollectCancleBean {
    public int ret;
}
