/*
 * Supplies a fragment pager with one MessageCenterFragment per title, each created from its page
 * index.
 */
package com.torvaro.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvaro.mall.fragment.MessageCenterFragment;

public class MessageCenterAdapter extends FragmentPagerAdapter{
    /**
     * Both the page count and the page titles come from this array, so adding a title adds a page
     * whose index reaches getItem.
     */
    public static final String[] TITLES = {"商家推送","系统通知"};
    public MessageCenterAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return MessageCenterFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
