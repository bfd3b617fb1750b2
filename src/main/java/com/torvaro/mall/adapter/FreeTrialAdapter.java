/*
 * Drives a RecyclerView of ten free-trial cards. Each card has a countdown, a struck-through
 * market price and an apply button. Every view holder starts its own countdown when it is created,
 * and the countdown is cancelled when the parent RecyclerView detaches from its window. A tap on
 * the card or on the apply button reports the row position to a listener set through
 * setOnRecyclerViewItemClickListener.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.listener.OnRecyclerViewItemClickListener;
import com.torvaro.mall.utils.FreeTrialTimeCount;
import com.torvaro.mall.utils.UIResize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FreeTrialAdapter extends RecyclerView.Adapter<FreeTrialAdapter.FreeTrialViewHolder> {
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;

    public FreeTrialAdapter(Context context) {
        this.context = context;
        // Images decode at 4 bytes per 2 pixels (ARGB_4444), are cached on disk but not in memory,
        // and show a placeholder while loading.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(R.drawable.product_others)
                .build();
    }

    @Override
    public FreeTrialViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.card_free_trial_item, null);
        FreeTrialViewHolder freeTrialViewHolder = new FreeTrialViewHolder(viewItem);

        // Countdown of 1 h 20 min 34 s, ticking every second
        long millisFuture = 1 * FreeTrialTimeCount.ONE_HOUR_OF_SECOND + 20L * FreeTrialTimeCount.ONE_MINUTE_OF_SECOND + 34000L;
        // The countdown writes straight into this holder's views, ticking every 1000 ms.
        final FreeTrialTimeCount freeTrialTimeCount = new FreeTrialTimeCount(context,
                millisFuture,
                1000L,
                freeTrialViewHolder.layout_time,
                freeTrialViewHolder.text_time_desc,
                freeTrialViewHolder.text_end_hour,
                freeTrialViewHolder.text_end_minute,
                freeTrialViewHolder.text_end_second
                );
        // Started as soon as the holder is created, so each created holder runs its own timer,
        // independent of which position it later binds.
        freeTrialTimeCount.start();
        // The list leaves the window only when its screen is closed; the countdown ends with it.
        viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                freeTrialTimeCount.cancel();
            }
        });

        return freeTrialViewHolder;
    }

   @Override
        public void onBindViewHolder(FreeTrialViewHolder holder, final int position) {
        // Set on each bind so the captured position matches the row now shown. A click before
        // setOnRecyclerViewItemClickListener has been called hits a null listener.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewItemClickListener.onRecyclerViewItemClick(position);
            }
        });
        holder.btn_to_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewItemClickListener.onRecyclerViewItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at ten, with no backing data list.
        return 10;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Looks up and resizes all card views once per holder. Only the click targets and the
     * countdown views are used by the adapter.
     */
    public static class FreeTrialViewHolder extends RecyclerView.ViewHolder {
        TextView text_time_desc;
        private LinearLayout layout_time;
        public ImageView img_free_trial_goods_logo;
        private TextView text_goods_title;
        private TextView text_goods_sell_price;
        private TextView text_goods_market_price;
        private TextView text_goods_sell_num;
        private TextView text_end_hour;
        private TextView text_end_minute;
        private TextView text_end_second;
        private TextView text_apply_num;
        private Button btn_to_apply;
        private CardView card_view;

        public FreeTrialViewHolder(View viewItem) {
            super(viewItem);
            text_time_desc = (TextView) viewItem.findViewById(R.id.text_time_desc);
            layout_time = (LinearLayout) viewItem.findViewById(R.id.layout_time);
            img_free_trial_goods_logo = (ImageView) viewItem.findViewById(R.id.img_free_trial_goods_logo);
            UIResize.setRelativeResizeUINew3(img_free_trial_goods_logo,170,170);
            text_goods_title = (TextView) viewItem.findViewById(R.id.text_goods_title);
            text_goods_sell_price = (TextView) viewItem.findViewById(R.id.text_goods_sell_price);
            text_goods_market_price = (TextView) viewItem.findViewById(R.id.text_goods_market_price);
            // Sets the strike-through flag, which also replaces any other paint flags;
            // anti-aliasing is then turned back on.
            text_goods_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            text_goods_market_price.getPaint().setAntiAlias(true);
            text_goods_sell_num = (TextView) viewItem.findViewById(R.id.text_goods_sell_num);
            UIResize.setLinearResizeUINew3(text_goods_sell_num,48,24);
            text_end_hour = (TextView) viewItem.findViewById(R.id.text_end_hour);
            text_end_minute = (TextView) viewItem.findViewById(R.id.text_end_minute);
            text_end_second = (TextView) viewItem.findViewById(R.id.text_end_second);
            UIResize.setLinearResizeUINew3(text_end_hour,30,30);
            UIResize.setLinearResizeUINew3(text_end_minute,30,30);
            UIResize.setLinearResizeUINew3(text_end_second,30,30);
            text_apply_num = (TextView) viewItem.findViewById(R.id.text_apply_num);
            btn_to_apply = (Button) viewItem.findViewById(R.id.btn_to_apply);
            UIResize.setLinearResizeUINew3(btn_to_apply,112,50);

            card_view = (CardView) viewItem.findViewById(R.id.card_view);
            UIResize.setRelativeResizeUINew3(card_view,620,200);
        }
    }

}
