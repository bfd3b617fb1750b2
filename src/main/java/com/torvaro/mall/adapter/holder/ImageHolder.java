/*
 * Binds a full-width image card. getHolder inflates the layout, and setData records a show event,
 * sizes the row, loads the image and makes a tap jump to the card's URL. The height is measured
 * once through LoadImgUtils and kept in card.height. Each bind then sets the row and image height
 * from it and the image width to the screen width.
 */
package com.torvaro.mall.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.Card;
import com.torvaro.mall.utils.DensityUtil;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.LoadImgUtils;
import com.torvaro.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;

public class ImageHolder extends BaseHolder {
    ImageView iv_img;
    Fragment fragment;
    private WeakReference<Context> context;
    String pageUrl;
    private Card incidentCard;

    public ImageHolder(View itemView,Context context,String pageUrl,Fragment fragment) {
        super(itemView);
        this.context=new WeakReference<Context>(context);
        this.fragment=fragment;
        this.pageUrl=pageUrl;
        iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
    }

    public static ImageHolder getHolder(Context context, ViewGroup parent,String pageUrl, Fragment fragment){
        View v = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
        return new ImageHolder(v,context,pageUrl,fragment);
    }

    public void setData(final Card card){
        // The show event fires once per card bound; a rebind of the same card sends nothing.
        if(incidentCard!=card){
            IncidentRecordUtils.cardShowIncident(context.get(),card.trace.data_str,pageUrl);
            incidentCard=card;
        }
        // Unmeasured cards (height zero or less) are sized from the config's height and width with
        // both extra arguments 0, and the result is cached on the card.
        if(card.height<=0){
            LoadImgUtils loadImgUtils=new LoadImgUtils(context.get(),itemView);
            card.height=loadImgUtils.updataImageView(iv_img,card.config.height,card.config.width,0,0);
        }
        // These sizes are set on every bind, measured or not, so a recycled row never keeps the
        // previous card's height.
        itemView.getLayoutParams().height=card.height;
        iv_img.getLayoutParams().width= DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        iv_img.getLayoutParams().height=card.height;
        itemView.requestLayout();
        // fitCenter scales the image to fit inside the fixed-size view without cropping it.
        Glide.with(fragment).load(card.image).placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo).fitCenter().into(iv_img);
        // The listener is replaced on each bind so it captures the current card's URL.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(pageUrl,context.get(),card.url);
            }
        });
    }
}
