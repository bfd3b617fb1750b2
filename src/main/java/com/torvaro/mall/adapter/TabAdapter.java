/*
 * Backs a two-tab ranking pager for one site: each tab position and the stored site_id go to
 * HeroRankingFragment.getInstance, and the indicator reads titles and icons from the parallel
 * static arrays.
 */
package com.torvaro.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvaro.mall.R;
import com.torvaro.mall.fragment.HeroRankingFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class TabAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	// 标签名称 
	public static final String[] TITLES = {"小店总排行", "我的团队排行"};

	// 每个标签对应的icon，0 表示无icon
	public static final int[] ICONS = new int[] { R.drawable.img_ranking_logo, 0 };

	private String site_id;

	public TabAdapter(FragmentManager fm, String site_id) {
		super(fm);
		this.site_id = site_id;
	}

	@Override
	public Fragment getItem(int position) {
		return HeroRankingFragment.getInstance(position, site_id);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo wraps any index into range, so position 3 yields TITLES[1].
		return TITLES[position % TITLES.length];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public int getIconResId(int index) {
		// No modulo is applied here, so an index of 2 or more throws
		// ArrayIndexOutOfBoundsException.
		return ICONS[index];
	}
}
