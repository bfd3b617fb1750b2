/*
 * Binds topic items to the pages of a convenient-banner carousel. The constructor keeps the parent
 * view, page url and context. createView inflates the page layout and caches its child views, and
 * UpdateUI fills those cached views for one item. The page at position 0 loads its image through
 * LoadImgUtils with the stored parent, and every later page loads through Glide with center crop.
 * A click on the image hands the stored page url and the item's url to UrlJumpUtils.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.TopicItem;
import com.torvaro.mall.utils.LoadImgUtils;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TopicImageHolderView implements Holder<TopicItem>{
    private ImageView imageView;
    private View view;
    private DisplayImageOptions displayImageOptions;

    private int screenWidth;// 屏幕宽度
    private TextView title;
    private ImageView arrowView;
    private View parent;
    View fl_img;//包含图片的容器

     String pageUrl;

    Context context;
    /**
     * parent is passed on to LoadImgUtils for the position 0 image. pageUrl goes with every click
     * as the page the jump starts from.
     */
    public TopicImageHolderView(View parent,String pageUrl,Context context){
        this.parent = parent;
        this.pageUrl = pageUrl;
        this.context = context;
    }


    @Override
    public View createView(final Context context) {

        view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        imageView = (ImageView) view.findViewById(R.id.banner_img);
        fl_img = view.findViewById(R.id.fl_img);
        title = (TextView) view.findViewById(R.id.title);
        arrowView = (ImageView) view.findViewById(R.id.arrow);


        // Universal Image Loader options: disk cache only, RGB_565 bitmaps at two bytes per pixel
        // instead of four for ARGB_8888, and the default icon shown while loading and on failure.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true) // 启用外存缓存
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .build();


        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return view;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final TopicItem data) {
        // A null item leaves the page showing whatever an earlier bind put there.
        if(data!=null){

            // The title view is only shown or hidden here; this method never sets its text.
            if(TextUtils.isEmpty(data.title)){
                title.setVisibility(View.GONE);
            }
            else{
                title.setVisibility(View.VISIBLE);
            }

            // Position 0 uses the CENTER scale type and LoadImgUtils. Positions 1 and 2, for
            // example, both go through Glide with center crop and the default logo as placeholder
            // and error image.
            if(position ==0){
                imageView.setScaleType(ImageView.ScaleType.CENTER);

                LoadImgUtils loadImgUtils = new LoadImgUtils(context,parent);
                loadImgUtils.loadImgAndUpdateImageView(data.image,imageView);
            }else {
                Glide.with(context).load(data.image).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).centerCrop().into(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(pageUrl,context,data.url);
                }
            });
        }

    }
}
