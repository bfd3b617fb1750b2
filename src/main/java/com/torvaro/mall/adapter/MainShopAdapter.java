/*
 * Supplies a two-page fragment pager: position 0 is a MainShopFrament and every other position a
 * MainShopPurseFragment.
 */
package com.torvaro.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvaro.mall.fragment.MainShopFrament;
import com.torvaro.mall.fragment.MainShopPurseFragment;

public class MainShopAdapter extends FragmentPagerAdapter{
    public MainShopAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
        // position yet.
        return position == 0 ? MainShopFrament.newInstance("") : MainShopPurseFragment.getInstance(0,"");
    }

    @Override
    public int getCount() {
        return 2;
    }
}
