/*
 * Turns a list of business cards into pager pages, one CardFragment per card, with getItem
 * building a fresh fragment from the card at the requested position. The page count follows the
 * card list passed in, which the adapter keeps by reference and does not copy.
 */
package com.torvaro.mall.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvaro.mall.bean.BusinessInfoBean;
import com.torvaro.mall.fragment.CardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动卡片的适配器
 */
public class CardPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled once in the constructor with one fragment per card present at that moment; getItem
     * does not read it.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<BusinessInfoBean> mCardList;

    public CardPagerAdapter(FragmentManager fm, List<BusinessInfoBean> cardList) {
        super(fm);

        for (BusinessInfoBean card : cardList) {
            mFragments.add(CardFragment.getInstance(card));
        }

        mCardList = cardList;
    }

    @Override
    public int getCount() {
        return mCardList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return CardFragment.getInstance(mCardList.get(position));
    }

    public List<BusinessInfoBean> getCardList() {
        return mCardList;
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

}
