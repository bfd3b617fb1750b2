/*
 * Loads an image URL into an ImageView with Glide, showing default_icon while loading and the same
 * icon when loading fails.
 */
package com.torvaro.mall.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvaro.mall.R;

/**
 * Loads a picture from its url into an ImageView.
 */
public class GlideUtils {

    public static void showImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(imageView);
    }
}
