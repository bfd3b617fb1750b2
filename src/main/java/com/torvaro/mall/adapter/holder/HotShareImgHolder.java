/*
 * Shows one shared image in a list row: the constructor finds the image view and makes the row not
 * clickable, and setData loads the given image address, with the default logo as placeholder and
 * error image.
 */
package com.torvaro.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvaro.mall.R;

public class HotShareImgHolder extends RecyclerView.ViewHolder {

    ImageView hot_share_img;

    public HotShareImgHolder(View itemView) {
        super(itemView);
        hot_share_img = (ImageView) itemView.findViewById(R.id.hot_share_img);
        itemView.setClickable(false);
    }

    public void setData(String img) {
        Glide.with(itemView.getContext()).load(img).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(hot_share_img);
    }
}
