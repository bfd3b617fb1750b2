/*
 * RecyclerView row holding an auto-turning ConvenientBanner carousel. The constructor sets the two
 * page-indicator drawables and starts paging every 5000 ms. setData replaces the holder's own bean
 * list, may resize the row, and rebinds the pages to that list before notifying the banner.
 */
package com.torvaro.mall.viewholder;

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
	ConvenientBanner convenientBanner;
	List<BannerBean> bannerBeanList = new ArrayList<BannerBean>();

	public BannerViewHolder(View view) {
		super(view);

		convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
		convenientBanner.setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused });
		convenientBanner.startTurning(5000);

	}

	public void setData(List<BannerBean> beanList) {
		// The list is copied, so later changes to the caller's list do not reach the banner until
		// setData runs again.
		bannerBeanList.clear();
		bannerBeanList.addAll(beanList);
		// Only the first bean's height sizes the row, and only when it is positive; otherwise the
		// current layout height stays.
		if (beanList.size() > 0) {
			if (beanList.get(0).height > 0)
				itemView.getLayoutParams().height = beanList.get(0).height;
		}
		convenientBanner.setPages(new CBViewHolderCreator<BannerItemHolder>() {
			@Override
			public BannerItemHolder createHolder() {
				return new BannerItemHolder(itemView);
			}
		}, bannerBeanList);

		convenientBanner.notifyDataSetChanged();
	}
}
