/*
 * Adapts store banner ad entries to the convenient-banner Holder contract. createView inflates one
 * page and caches its root and image view, and UpdateUI loads the entry's image into that cached
 * view and puts a click handler on the root. Both methods share the cached fields, so createView
 * must run before UpdateUI on the same holder.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.StoreInfoBean;
import com.torvaro.mall.utils.UrlJumpUtils;

public class StoreBannerHolderView implements Holder<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> {

    private ImageView bannerImage;
    private View view;

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.store_banner, null);

        bannerImage = (ImageView) view.findViewById(R.id.banner_img);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, final StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity banner) {
        // FIT_CENTER keeps the placeholder or error logo whole while loading. The scale type is
        // reset on each bind because a reused page may still have CENTER_CROP from an earlier
        // image.
        bannerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Glide.with(context).load(banner.getImage()).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Only a loaded image switches to CENTER_CROP so it fills the page. Returning
                // false in both callbacks lets Glide still set the resource or error drawable
                // itself.
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return false;
            }
        }).into(bannerImage);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry with a null or empty url still gets a listener, but it does nothing, so
                // tapping the page goes nowhere.
                if (!TextUtils.isEmpty(banner.getUrl())) {
                    UrlJumpUtils.urlJump(context, banner.getUrl());
                }

            }
        });

    }
}
