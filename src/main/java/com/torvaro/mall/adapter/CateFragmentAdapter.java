/*
 * Supplies a ViewPager with two pages, each built by CateListFragment.newInstance with the page
 * index and an empty string.
 */
package com.torvaro.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvaro.mall.fragment.CateListFragment;

/**
 * The two pages of the category tab: 0 all goods, 1 JD goods, each the whole category tree of
 * its type.
 */
public class CateFragmentAdapter extends FragmentPagerAdapter {

    public CateFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
        // page is usually built once.
        return CateListFragment.newInstance(position, "");
    }

    @Override
    public int getCount() {
        return 2;
    }
}
