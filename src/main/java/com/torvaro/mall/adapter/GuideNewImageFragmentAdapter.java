/*
 * Feeds a pager with one guide page per image resource id. The page count is the list size, and
 * each page gets the id at its position.
 */
package com.torvaro.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvaro.mall.fragment.GuideNewFragment;

import java.util.List;

/**
 * description: guide new fragment adapter
 */
public class GuideNewImageFragmentAdapter extends FragmentPagerAdapter {
    private List<Integer> imageSources;

    public GuideNewImageFragmentAdapter(FragmentManager fm, List<Integer> imageSources) {
        super(fm);
        this.imageSources = imageSources;
    }

    @Override
    public Fragment getItem(int position) {
        // The resource id at this position is passed to the page fragment; the list must have an
        // entry for every position up to getCount() - 1.
        return GuideNewFragment.getInstance(imageSources.get(position));
    }

    @Override
    public int getCount() {
        return imageSources.size();
    }

}
