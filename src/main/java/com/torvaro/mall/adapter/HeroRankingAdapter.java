/*
 * Feeds a ListView with ranking rows built from a list of HeroRankingInfoBean. The adapter keeps
 * the caller's list itself and a weak reference to the Context used for inflation, and builds its
 * image options once in the constructor for reuse on every avatar load. getView inflates and sizes
 * a row only when no recycled view is offered, stores the looked-up child views in a HolderView
 * tag, then rebinds the rank badge, avatar, nickname and sales text from the bean at that
 * position.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.HeroRankingInfoBean;
import com.torvaro.mall.utils.UIResize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.List;

public class HeroRankingAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the owner makes show up only once the ListView
     * asks again, for example after notifyDataSetChanged.
     */
    private List<HeroRankingInfoBean> heroRankingInfoBeans;

    private DisplayImageOptions options;

    /**
     * Weak so the adapter does not by itself keep the Context alive; it is read only when a new
     * row is inflated.
     */
    private WeakReference<Context> context;

    public HeroRankingAdapter(Context context, List<HeroRankingInfoBean> heroRankingInfoBeans) {

        this.context = new WeakReference<Context>(context);
        this.heroRankingInfoBeans = heroRankingInfoBeans;
        initImgConfig();
    }

    /**
     * One placeholder covers loading, empty URI and failed loads; RGB_565 drops alpha to use two
     * bytes per pixel, and resetViewBeforeLoading clears a recycled ImageView so the previous
     * row's avatar is not shown while the new one loads.
     */
    private void initImgConfig() {

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.my_store_default_icon)
                .showImageForEmptyUri(R.drawable.my_store_default_icon)
                .showImageOnFail(R.drawable.my_store_default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public int getCount() {

        return heroRankingInfoBeans.size();
    }

    @Override
    public Object getItem(int position) {

        return heroRankingInfoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are simply positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView = null;

        // Inflation, lookups and resizing run only for new rows; recycled rows reuse the holder
        // stored as the tag, so sizes are applied once per view.
        if (convertView == null) {

            convertView = LayoutInflater.from(context.get()).inflate(R.layout.hero_ranking_view_item, null);

            holderView = new HolderView();

            holderView.rl_hero_info = (RelativeLayout)convertView.findViewById(R.id.rl_hero_info);
            holderView.text_ranking = (TextView)convertView.findViewById(R.id.text_ranking);
            holderView.text_hero_name = (TextView)convertView.findViewById(R.id.text_hero_name);
            holderView.text_profit_info = (TextView)convertView.findViewById(R.id.text_profit_info);
            holderView.rl_ranking_info = (RelativeLayout)convertView.findViewById(R.id.rl_ranking_info);
            holderView.img_my_head_icon = (ImageView)convertView.findViewById(R.id.img_my_head_icon);
            holderView.text_ranking_below = (TextView)convertView.findViewById(R.id.text_ranking_below);

           UIResize.setRelativeResizeUINew3(holderView.rl_hero_info, 640, 100);
           UIResize.setRelativeResizeUINew3(holderView.img_my_head_icon, 70, 70);
           UIResize.setRelativeResizeUINew3(holderView.rl_ranking_info, 44, 52);
           UIResize.setRelativeResizeUINew3(holderView.text_ranking, 34, 34, 0, 4, 6, 0);

            convertView.setTag(holderView);

        } else {

            holderView = (HolderView)convertView.getTag();
        }

        // Ranks 1 to 3 get a badge background and a colored number in text_ranking; every branch
        // sets the background and both text views' visibility because a recycled row may have
        // shown another rank.
        if (heroRankingInfoBeans.get(position).getPosition() == 1) {

            holderView.rl_ranking_info.setBackgroundResource(R.drawable.img_ranking_1);
            holderView.text_ranking.setText("1");
            holderView.text_ranking.setTextColor(0XFFFF4949);
            holderView.text_ranking_below.setVisibility(View.GONE);
            holderView.text_ranking.setVisibility(View.VISIBLE);
        } else if (heroRankingInfoBeans.get(position).getPosition() == 2) {

            holderView.rl_ranking_info.setBackgroundResource(R.drawable.img_ranking_2);
            holderView.text_ranking.setText("2");
            holderView.text_ranking.setTextColor(0XFFFF7B2C);
            holderView.text_ranking_below.setVisibility(View.GONE);
            holderView.text_ranking.setVisibility(View.VISIBLE);
        } else if (heroRankingInfoBeans.get(position).getPosition() == 3) {

            holderView.rl_ranking_info.setBackgroundResource(R.drawable.img_ranking_3);
            holderView.text_ranking.setText("3");
            holderView.text_ranking.setTextColor(0XFFFE4470);
            holderView.text_ranking_below.setVisibility(View.GONE);
            holderView.text_ranking.setVisibility(View.VISIBLE);
        } else {

            // Resource 0 removes the badge; for a rank of 7 the badge is cleared, text_ranking is
            // hidden and text_ranking_below shows "7".
            holderView.rl_ranking_info.setBackgroundResource(0);
            holderView.text_ranking_below.setVisibility(View.VISIBLE);
            holderView.text_ranking.setVisibility(View.GONE);
            holderView.text_ranking_below.setText(String.valueOf(heroRankingInfoBeans.get(position).getPosition()));
        }

        // The bean's own rank, not the list index, decided the badge above; the avatar, name and
        // sales below come from the same list index.
        ImageLoader.getInstance().displayImage(heroRankingInfoBeans.get(position).getAvatar(), holderView.img_my_head_icon, options);
        holderView.text_hero_name.setText(heroRankingInfoBeans.get(position).getNickname());
        // String concatenation prepends the yuan sign, so a sell value of 12.5 shows as ￥12.5.
        holderView.text_profit_info.setText("￥" + heroRankingInfoBeans.get(position).getSell());

        return convertView;
    }

    class HolderView {

        public RelativeLayout rl_hero_info;
        public TextView text_ranking;
        public TextView text_hero_name;
        public TextView text_profit_info;
        public RelativeLayout rl_ranking_info;
        public ImageView img_my_head_icon;
        public TextView text_ranking_below;
    }
}
