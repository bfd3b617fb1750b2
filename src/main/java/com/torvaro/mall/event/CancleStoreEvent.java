/*
 * Event with one public flag and no constructor, so the flag starts false.
 */
package com.torvaro.mall.event;

/**
 * 取消收藏店铺
 */
public class CancleStoreEvent {
    public boolean isCancleStore;
}
