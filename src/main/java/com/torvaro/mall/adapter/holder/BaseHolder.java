/*
 * Base for the row holders: it supplies a removeImage hook that does nothing until a subclass
 * overrides it, and clearImage for emptying one ImageView.
 */
package com.torvaro.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * 滑出屏幕释放内存
     */
    public void removeImage(){}

    /**
     * 清除imageView资源
     * @param imageView
     */
    public void clearImage(ImageView imageView){
        //回收bitmap
        if(imageView.getDrawable()!=null){
            // Only an ImageView that currently shows something is touched, and Glide's request for
            // it is cleared before the bitmap is set to null.
            Glide.clear(imageView);
            imageView.setImageBitmap(null);
        }
    }
}
