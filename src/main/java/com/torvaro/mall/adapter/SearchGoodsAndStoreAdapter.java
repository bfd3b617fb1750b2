/*
 * Supplies the pages of a search result ViewPager, each a SearchGoodsAndStoreFragment made from
 * its position and the storeId. getCount gives 6 pages when searchType is "2" or "99", ignoring
 * case, and 7 otherwise, so in those two cases position 6 is never requested.
 */
package com.torvaro.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvaro.mall.fragment.SearchGoodsAndStoreFragment;

/**
 * The search result pages: 0 composite, 1 new, 2 and 3 profit descending and ascending, 4 and 5
 * price descending and ascending, 6 stores; searchType "2" and "99" have no store page.
 */
public class SearchGoodsAndStoreAdapter extends FragmentPagerAdapter {

    private String searchType;
    private String storeId;

    public SearchGoodsAndStoreAdapter(FragmentManager fm, String searchType, String storeId) {
        super(fm);
        this.searchType = searchType;
        this.storeId = storeId;
    }

    @Override
    public Fragment getItem(int position) {
        return SearchGoodsAndStoreFragment.getInstance(position, storeId);
    }

    @Override
    public int getCount() {
        return "2".equalsIgnoreCase(searchType) || "99".equalsIgnoreCase(searchType) ? 6 : 7;
    }
}
