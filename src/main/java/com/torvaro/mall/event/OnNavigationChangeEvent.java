/*
 * Event built with a tag. dx, dy, cateItemPosition and view are public fields that start at 0 or
 * null.
 */
package com.torvaro.mall.event;

import android.view.View;

/**
 * 列表中的分类导航滚动
 */
public class OnNavigationChangeEvent {
    public String tag;
    public int dx;
    public int dy;
    public int cateItemPosition;
    public View view;

    public OnNavigationChangeEvent(String tag) {
        this.tag = tag;
    }
}
