/*
 * DiscoverViewPagerFragment scrolls its category bar sideways by this event's dx.
 */
package com.torvaro.mall.event;

/**
 * 首页导航需要平移的距离
 */
public class DiscoverCateListScrollEvent {
    public int dx;
}
