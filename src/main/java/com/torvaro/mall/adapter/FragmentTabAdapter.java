/*
 * Feeds a two-tab pager where each tab holds a statistics fragment. The same type and title go to
 * both tabs, and the tab position selects the time range.
 */
package com.torvaro.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvaro.mall.fragment.StatisticsTimeFragment;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    public static final String[] TITLES = {"最近七天", "最近30天"};
    private String type;
    private String title;
    public FragmentTabAdapter(FragmentManager fm,String type,String title) {
        super(fm);
        this.type = type;
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the position
        // yet, so a new instance is made once per tab.
        return StatisticsTimeFragment.getInstance(position,type,title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside TITLES; with two titles, position 2 would map back to
        // 0.
        return TITLES[position % TITLES.length];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
