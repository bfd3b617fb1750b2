/*
 * Holds only the result code, exposed read-only through its getter.
 */
package com.torvaro.mall.bean;

/**
 * The answer to collecting or uncollecting goods.
 */
public class GoodsCollectSuccessBean {
    private int ret;

    public int getRet() {
        return ret;
    }
}
