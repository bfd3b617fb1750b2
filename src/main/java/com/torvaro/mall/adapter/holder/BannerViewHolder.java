/*
 * Shows a list of banner entries as an auto-turning page carousel inside a RecyclerView row: the
 * constructor sets up the page indicator and starts turning, and setData swaps in new entries and
 * redraws the banner.
 */
package com.torvaro.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.BannerBean;
import com.torvaro.mall.widget.BannerItemHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    List<BannerBean> bannerBeanList = new ArrayList<>();

    ConvenientBanner convenientBanner;

    public BannerViewHolder(View itemView) {
        super(itemView);
        convenientBanner = (ConvenientBanner)itemView.findViewById(R.id.convenientBanner);
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        // Pages turn every 5000 ms from construction onward, even before any data has been set.
        convenientBanner.startTurning(5000);
    }

    /**
     * Copies the entries into the holder's own list, which is the list given to the banner, so
     * later edits to the caller's list do not reach it. Only the first entry's height is used;
     * with an empty list, or a height of 0 or less, the row keeps its current height.
     */
    public void setData(List<BannerBean> beanList){
        bannerBeanList.clear();
        bannerBeanList.addAll(beanList);

        //动态设置banner高度
        if(beanList.size()>0 && beanList.get(0).height>0){
            itemView.getLayoutParams().height = beanList.get(0).height;
        }

        convenientBanner.setPages(new CBViewHolderCreator<BannerItemHolder>(){
            @Override
            public BannerItemHolder createHolder() {
                return new BannerItemHolder(itemView);
            }
        }, bannerBeanList);
        convenientBanner.notifyDataSetChanged();
    }
}
