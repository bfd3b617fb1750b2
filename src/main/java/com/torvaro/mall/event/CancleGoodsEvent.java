/*
 * Event with a single public flag whose value is fixed by the constructor.
 */
package com.torvaro.mall.event;

/**
 * 取消收藏商品
 */
public class CancleGoodsEvent {
    public boolean isCancleGoods;

    public CancleGoodsEvent(boolean isCancleGoods) {
        this.isCancleGoods = isCancleGoods;
    }
}
