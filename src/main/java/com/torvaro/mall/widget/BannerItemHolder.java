/*
 * Supplies the banner's page views. createView makes a centre-cropped image, and UpdateUI loads a
 * banner's picture into it and sends taps to the banner's url.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.torvaro.mall.bean.BannerBean;
import com.torvaro.mall.utils.GlideUtils;
import com.torvaro.mall.utils.UrlJumpUtils;

/**
 * One page of a banner row: the picture, which opens its link when tapped. itemView is the row
 * that hosts the banner; the page needs nothing from it.
 */
public class BannerItemHolder implements Holder<BannerBean> {

    /**
     * Set by createView, so UpdateUI must run after createView on the same holder.
     */
    private ImageView imageView;

    public BannerItemHolder(View itemView) {
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final BannerBean bannerBean) {
        GlideUtils.showImage(context, bannerBean.image, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a url, a tap does nothing.
                if (!TextUtils.isEmpty(bannerBean.url)) {
                    UrlJumpUtils.urlJump(context, bannerBean.url);
                }
            }
        });
    }
}
