/*
 * Passes the URL and this view to the shared Universal Image Loader instance, which loads the
 * picture asynchronously and sets it as the image content; the loader must be initialised before
 * the first call.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ImageView that can show a picture from a URL.
 */
public class XImageView extends ImageView {

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundURL(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }
}
