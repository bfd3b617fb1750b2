/*
 * Supplies the icon strip for a list of business cards. Each getView call inflates an icon item,
 * sizes it from itemWidth and dimension resources, and loads the card's icon through the shared
 * ImageLoader. setItemWidth must run before any items are built, since every size is derived from
 * it.
 */
package com.torvaro.mall.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.BusinessInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rhythm标签
 */
public class RhythmAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BusinessInfoBean> mCardList;

    /**
     * Item width in pixels; it stays 0 until setItemWidth is called, which would give zero-width
     * items.
     */
    private float itemWidth;

    public RhythmAdapter(Context context, List<BusinessInfoBean> cardList) {
        mContext = context;
        mCardList = cardList;
        // Without a context mInflater stays null, so getView needs an adapter built with a
        // non-null context.
        if (context != null) {
            mInflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getCount() {
        return mCardList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setItemWidth(float width){
    	itemWidth = width;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call; convertView is not reused.
            View view = mInflater.inflate(R.layout.adapter_rhythm_icon, null);
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams((int)itemWidth, mContext.getResources().getDimensionPixelSize(R.dimen.rhythm_item_height));
            view.setLayoutParams(itemParams);
            
            // Each new item starts pushed down by one item width in pixels.
            view.setTranslationY(itemWidth);
            
            RelativeLayout childRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_rounded_bg);
			// Background width is the item width minus the margin on both sides, and its height is
			// the item height minus the same; e.g. width 100 with margin 8 gives 84.
			int relativeLayoutWidth = (int)itemWidth - mContext.getResources().getDimensionPixelSize(R.dimen.rhythm_icon_margin)*2;
			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(relativeLayoutWidth, mContext.getResources().getDimensionPixelSize(R.dimen.rhythm_item_height) - mContext.getResources().getDimensionPixelSize(R.dimen.rhythm_icon_margin)*2);
			childRelativeLayout.setLayoutParams(relativeLayoutParams);
			
            ImageView imageIcon = (ImageView) view.findViewById(R.id.image_icon);
			// Square icon inset by the margin again inside the background: with the numbers above,
			// 84 - 16 = 68 pixels a side.
			int iconSize = relativeLayoutWidth - mContext.getResources().getDimensionPixelSize(R.dimen.rhythm_icon_margin)*2;
			ViewGroup.LayoutParams iconParams = imageIcon.getLayoutParams();
			iconParams.width = iconSize;
			iconParams.height = iconSize;
			imageIcon.setLayoutParams(iconParams);
            
            // Images are decoded as RGB_565 and cached on disk only, and the loading drawable is
            // shown both while loading and on failure.
            DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
	          .bitmapConfig(Bitmap.Config.RGB_565)
	          .cacheOnDisk(true)
	          .cacheInMemory(false)
	          .showImageOnLoading(R.drawable.shop_icon_loading)
	          .showImageOnFail(R.drawable.shop_icon_loading)
	          .build();
            
            ImageLoader.getInstance().displayImage(mCardList.get(position).getIcon(), imageIcon, defaultDisplayImageOptions);

            return view;
    }
}
