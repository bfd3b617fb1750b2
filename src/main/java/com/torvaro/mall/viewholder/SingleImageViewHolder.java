/*
 * Binds one BannerBean image to a row. A known height is applied at once. Otherwise Glide's
 * listener derives the height from the bitmap's aspect ratio and stores it back in the bean, so
 * later bindings size the row up front. Clicking the row follows the bean's url.
 */
package com.torvaro.mall.viewholder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.BannerBean;
import com.torvaro.mall.utils.UrlJumpUtils;

public class SingleImageViewHolder extends RecyclerView.ViewHolder {
	ImageView imageView;

	public SingleImageViewHolder(View view) {
		super(view);
		imageView = (ImageView) view.findViewById(R.id.banner_img);
	}

	public void setData(final BannerBean bannerBean) {
		// CENTER keeps the placeholder unscaled; it switches to CENTER_CROP once the real bitmap
		// is ready.
		imageView.setScaleType(ScaleType.CENTER);
		if (bannerBean.height > 0) {
			itemView.getLayoutParams().height = bannerBean.height;
			itemView.requestLayout();
		}
		Glide.with(imageView.getContext()).load(bannerBean.image).asBitmap().placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
				.listener(new RequestListener<String, Bitmap>() {
					@Override
					public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
						if (bannerBean.height <= 0) {
							// Keeps the bitmap's aspect ratio at the view's current width.
							// Example: a 750x300 bitmap in a 1080-wide view gives 300*1080/750 =
							// 432. Multiplying first avoids integer truncation.
							int height = resource.getHeight() * imageView.getWidth() / resource.getWidth();
							bannerBean.height = height;
							itemView.getLayoutParams().height = height;
							itemView.requestLayout();
						}
						imageView.setScaleType(ScaleType.CENTER_CROP);
						// Returning false lets Glide put the bitmap into the view itself.
						return false;
					}

					@Override
					public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
						return false;
					}
				}).into(imageView);
		itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty url makes the click do nothing.
				if (!TextUtils.isEmpty(bannerBean.url)) {
					UrlJumpUtils.urlJump(v.getContext(), bannerBean.url);
				}
			}
		});
	}
}
