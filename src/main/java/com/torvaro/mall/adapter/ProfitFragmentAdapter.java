/*
 * Supplies the two pages of a ViewPager. The page count and titles come from TITLE, and each page
 * is the ProfitFragment that ProfitFragment.getInstance returns for its position, 0 or 1.
 */
package com.torvaro.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvaro.mall.fragment.ProfitFragment;

/**
 * 我的收益的两页：收益明细、提现明细
 */
public class ProfitFragmentAdapter extends FragmentPagerAdapter {

	private static final String[] TITLE = new String[] {"收益明细", "提现明细"};

	public ProfitFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return ProfitFragment.getInstance(position);
	}

	@Override
	public int getCount() {
		return TITLE.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLE[position];
	}
}
