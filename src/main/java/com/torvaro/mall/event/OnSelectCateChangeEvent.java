/*
 * DiscoverViewPagerFragment acts only when tag equals DiscoverFragment's simple class name, and
 * then looks up cate_id.
 */
package com.torvaro.mall.event;

/**
 * 首页导航选中分类改变, tag为接收页面
 */
public class OnSelectCateChangeEvent {
    public String tag;
    public String cate_id;

    public OnSelectCateChangeEvent(String tag) {
        this.tag = tag;
    }
}
