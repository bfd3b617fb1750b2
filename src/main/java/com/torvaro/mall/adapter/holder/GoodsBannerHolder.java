/*
 * Shows the goods image gallery as a carousel. setData copies the entries, collects their image
 * values into goodsImages, and gives each page a ShopImageHolderView built with that full image
 * list and the goods data passed to the constructor.
 */
package com.torvaro.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.BannerBean;
import com.torvaro.mall.bean.GoodsNewDataBean;
import com.torvaro.mall.utils.DensityUtil;
import com.torvaro.mall.widget.ShopImageHolderView;

import java.util.ArrayList;
import java.util.List;

public class GoodsBannerHolder extends RecyclerView.ViewHolder {

    List<BannerBean> bannerBeanList = new ArrayList<>();

    ConvenientBanner convenientBanner;
    ArrayList<String> goodsImages = new ArrayList<>();
    GoodsNewDataBean goodsNewDataBean;

    public GoodsBannerHolder(View itemView,GoodsNewDataBean goodsNewDataBean) {
        super(itemView);
        convenientBanner = (ConvenientBanner)itemView.findViewById(R.id.convenientBanner);
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        // The height is set to the screen width in pixels, for example 1080 on a display 1080
        // pixels wide, whatever the sizes of the entries.
        convenientBanner.getLayoutParams().height = DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels;
        this.goodsNewDataBean = goodsNewDataBean;
    }

    public void setData(List<BannerBean> beanList){
        bannerBeanList.clear();
        bannerBeanList.addAll(beanList);

        goodsImages.clear();
        // goodsImages keeps the order of the entries, so index i in it matches page i, and it is
        // cleared first so that images from an earlier call do not remain.
        for(int i = 0; i<bannerBeanList.size(); i++){
            goodsImages.add(bannerBeanList.get(i).image);
        }

        convenientBanner.setPages(new CBViewHolderCreator<ShopImageHolderView>(){
            @Override
            public ShopImageHolderView createHolder() {
                return new ShopImageHolderView(goodsImages,goodsNewDataBean);
            }
        }, bannerBeanList);
        convenientBanner.notifyDataSetChanged();
    }
}
