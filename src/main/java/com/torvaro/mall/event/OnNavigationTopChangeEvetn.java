/*
 * Event carrying the top bar's scroll deltas dx and dy, both starting at 0.
 */
package com.torvaro.mall.event;

/**
 * 顶部分类导航滚动
 */
public class OnNavigationTopChangeEvetn {
    public int dx;
    public int dy;
}
