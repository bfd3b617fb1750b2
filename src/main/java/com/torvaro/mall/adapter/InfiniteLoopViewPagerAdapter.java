/*
 * Shows a wrapped MyPagerAdapter's pages as Integer.MAX_VALUE positions, passing creation and
 * removal on with position % real count. With 3 real pages, position 7 becomes page 1.
 */
package com.torvaro.mall.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Loops the wrapped adapter's pages: a (nearly) endless count, each position mapped onto page
 * position % the wrapped count.
 */
public class InfiniteLoopViewPagerAdapter extends PagerAdapter {

	private MyPagerAdapter adapter;

	public InfiniteLoopViewPagerAdapter(MyPagerAdapter adapter) {
		this.adapter = adapter;
	}

	public int getRealCount() {
		return adapter.getCount();
	}

	@Override
	public int getCount() {
		// With no real pages the count is 0, so the modulo in the methods below is never taken by
		// zero.
		return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal uses the same mapping as creation, so the wrapped adapter sees matching page
		// indexes.
		adapter.destroyItem(container, position % getRealCount(), object);
	}
}
