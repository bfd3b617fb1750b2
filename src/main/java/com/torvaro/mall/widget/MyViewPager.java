/*
 * A plain ViewPager subclass that InfiniteLoopViewPager builds on. Its nested OnPageChangeListener
 * adds no methods, so implementing it means implementing ViewPager's listener methods.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager the banners use, with its own page-change listener type.
 */
public class MyViewPager extends ViewPager {

	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
