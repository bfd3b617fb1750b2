package com.torvaro.mall.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * The pages of a MyViewPager; InfiniteLoopViewPagerAdapter wraps one to loop its pages.
 */
public abstract class MyPagerAdapter extends PagerAdapter {
}
