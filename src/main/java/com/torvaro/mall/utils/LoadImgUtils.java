/*
 * Sizes the parent view to an image's aspect ratio across the screen width, less two margins given
 * in dp, and returns that height.
 */
package com.torvaro.mall.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 按图片宽高比计算显示高度, 并设置给父布局
 */
public class LoadImgUtils {

    private Context context;
    private View parent;

    public LoadImgUtils(Context context, View parent) {
        this.context = context;
        this.parent = parent;
    }

    /**
     * @param imgHeight 图片原始高度
     * @param imgWidth  图片原始宽度
     * @param marginLeft  左边距(dp)
     * @param marginRight 右边距(dp)
     * @return 显示高度(px)
     */
    public int updataImageView(ImageView imageView, int imgHeight, int imgWidth, int marginLeft, int marginRight) {
        int width = DensityUtil.getDisplyaMetrics(context).widthPixels
                - DensityUtil.dip2px(context, marginLeft) - DensityUtil.dip2px(context, marginRight);
        // For a 1080 px screen with no margins and a 400 x 800 (height x width) image: 400 * 1080
        // / 800 = 540. An image width of 0 or less gives a square, with height equal to the
        // available width.
        int height = imgWidth > 0 ? imgHeight * width / imgWidth : width;
        // The height goes onto the parent's existing layout params, so the parent must already
        // have them, and requestLayout makes the change take effect.
        parent.getLayoutParams().height = height;
        parent.requestLayout();
        return height;
    }
}
