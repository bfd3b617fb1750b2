package com.torvaro.mall.event;

/**
 * 取消收藏店铺
 */
public class CancleStoreEvent {
    public boolean isCancleGoods;

    public CancleStoreEvent(boolean isCancleGoods) {
        this.isCancleGoods = isCancleGoods;
    }
}
