/*
 * Binds one row of a goods list that shows up to two product cards side by side. setData fills
 * card one from items[0] and card two from items[1]. Each card gets a title, a price, a
 * struck-through market price, share text, a Glide-loaded picture, a click that opens the item's
 * goods_url, and a row of label images. Card two is hidden and loses its click when there are
 * fewer than two items. dp2px reads the Context stored by setData, so it only works once setData
 * has run.
 */
package com.torvaro.mall.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvaro.mall.R;
import com.torvaro.mall.SpecialTopicActivity;
import com.torvaro.mall.adapter.NavigationTitleAdapter;
import com.torvaro.mall.bean.CateItem;
import com.torvaro.mall.bean.TopicParam;
import com.torvaro.mall.event.OnNavigationChangeEvent;
import com.torvaro.mall.event.OnNavigationTopChangeEvetn;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.torvaro.mall.widget.SquareImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NavigationHolder extends RecyclerView.ViewHolder {

    /**
     * Set on each setData call; dp2px and the label ImageViews depend on it.
     */
    private Context context;
    List<CateItem> cateItems = new ArrayList<CateItem>();
    NavigationTitleAdapter adapter = null;
    OnNavigationChangeEvent onNavigationChangeEvent = new OnNavigationChangeEvent(SpecialTopicActivity.class.getSimpleName());
    int cateItemPosition = -1;
    public View ll_good1;
    private TextView text_product_title;
    private TextView text_price;
    private TextView text_market_price;
    private TextView text_share_price;
    private ImageView img_share;
    private SquareImageView img_product_logo;
    private LinearLayout goodsIdentify;

    public View ll_good2;
    private TextView text_product_title2;
    private TextView text_price2;
    private TextView text_market_price2;
    private TextView text_share_price2;
    private ImageView img_share2;
    private SquareImageView img_product_logo2;
    private LinearLayout goodsTwoIdentify;

    /**
     * All view lookups happen once here; setData only writes into these views.
     */
    public NavigationHolder(View viewItem) {
        super(viewItem);
        ll_good1 = viewItem.findViewById(R.id.ll_good1);
        text_product_title = (TextView) viewItem.findViewById(R.id.text_product_title);
        text_price = (TextView) viewItem.findViewById(R.id.text_price);
        text_market_price = (TextView) viewItem.findViewById(R.id.text_market_price);
        text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        text_share_price = (TextView) viewItem.findViewById(R.id.text_share_price);
        img_share = (ImageView) viewItem.findViewById(R.id.img_share);
        UIResize.setLinearResizeUINew3(img_share, 20, 20);
        img_product_logo = (SquareImageView) viewItem.findViewById(R.id.img_product_logo);
        goodsIdentify = (LinearLayout) viewItem.findViewById(R.id.goodsIdentify);

        ll_good2 = viewItem.findViewById(R.id.ll_good2);
        text_product_title2 = (TextView) viewItem.findViewById(R.id.text_product_title2);
        text_price2 = (TextView) viewItem.findViewById(R.id.text_price2);
        text_market_price2 = (TextView) viewItem.findViewById(R.id.text_market_price2);
        text_market_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        text_share_price2 = (TextView) viewItem.findViewById(R.id.text_share_price2);
        img_share2 = (ImageView) viewItem.findViewById(R.id.img_share2);
        UIResize.setLinearResizeUINew3(img_share2, 20, 20);
        img_product_logo2 = (SquareImageView) viewItem.findViewById(R.id.img_product_logo2);
        goodsTwoIdentify = (LinearLayout) itemView.findViewById(R.id.goodsTwoIdentify);


    }

    /**
     * Drops the event from EventBus's sticky store so it is not delivered again; no view changes
     * here.
     */
    @Subscribe
    public void onNavigationTopChange(OnNavigationTopChangeEvetn evetn) {
        EventBus.getDefault().removeStickyEvent(evetn);
    }

    public void setData(TopicParam param, int position, Context context) {
        // Stored first because dp2px, called in the label loops below, reads it.
        this.context = context;
        if (param.items.size() >= 1) {
            // Captured as final so the click listener keeps this bind's URL; a rebind installs a
            // new listener with the new URL.
            final String jumpurl = param.items.get(0).goods_url;
            text_product_title.setText(param.items.get(0).name);
            text_price.setText("¥" + param.items.get(0).price);
            text_market_price.setText("¥" + param.items.get(0).market_price);
            text_share_price.setText(param.items.get(0).fencheng);
            // The default logo shows while the picture loads and if the load fails.
            Glide.with(itemView.getContext()).load(param.items.get(0).img)
                    .placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo)
                    .into(img_product_logo);
            ll_good1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(itemView.getContext(), jumpurl);
                }
            });
            // The previous bind's labels are dropped first. One 15x30dp image with a 5dp right
            // margin is added per label. An align of "right" or "left" sets the row gravity; the
            // last matching label wins, and any other value leaves the gravity as it was.
            goodsIdentify.removeAllViews();
            // Labels are optional; without label_details the row stays empty after removeAllViews.
            if (param.items.get(0).label_details != null) {
                for (int i = 0; i < param.items.get(0).label_details.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    Glide.with(context).load(param.items.get(0).label_details.get(i).image).centerCrop().into(imageView);
                    // At density 3.0 this gives 45 x 90 px, with a 15 px right margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(15), dp2px(30));
                    layoutParams.setMargins(0, 0, dp2px(5), 0);
                    imageView.setLayoutParams(layoutParams);
                    goodsIdentify.addView(imageView);
                    // align is compared with equals, so the text and case must match exactly.
                    if (param.items.get(0).label_details.get(i).align.equals("right")) {
                        goodsIdentify.setGravity(Gravity.RIGHT);
                    } else if (param.items.get(0).label_details.get(i).align.equals("left")) {
                        goodsIdentify.setGravity(Gravity.LEFT);
                    }
                }
            }

        }
        // Card two is filled only when the list holds exactly two items.
        if (param.items.size() == 2) {
            final String jumpurl = param.items.get(1).goods_url;
            text_product_title2.setText(param.items.get(1).name);
            text_price2.setText("¥" + param.items.get(1).price);
            text_market_price2.setText("¥" + param.items.get(1).market_price);
            text_share_price2.setText(param.items.get(1).fencheng);
            Glide.with(itemView.getContext()).load(param.items.get(1).img)
                    .placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo)
                    .into(img_product_logo2);
            ll_good2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(itemView.getContext(), jumpurl);
                }
            });
            // Same label handling as card one: old labels are removed, each label gets a 15x30dp
            // image, and the last "right" or "left" align sets the row gravity.
            goodsTwoIdentify.removeAllViews();
            if (param.items.get(1).label_details != null) {
                for (int i = 0; i < param.items.get(1).label_details.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    Glide.with(context).load(param.items.get(1).label_details.get(i).image).centerCrop().into(imageView);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(15), dp2px(30));
                    layoutParams.setMargins(0, 0, dp2px(5), 0);
                    imageView.setLayoutParams(layoutParams);
                    goodsTwoIdentify.addView(imageView);
                    if (param.items.get(1).label_details.get(i).align.equals("right")) {
                        goodsTwoIdentify.setGravity(Gravity.RIGHT);
                    } else if (param.items.get(1).label_details.get(i).align.equals("left")) {
                        goodsTwoIdentify.setGravity(Gravity.LEFT);
                    }
                }
            }
        }
        // With zero or one item the second card is made invisible and its click handler is
        // removed. INVISIBLE, unlike GONE, keeps the card's space in the layout.
        if (param.items.size() < 2) {
            ll_good2.setVisibility(View.INVISIBLE);
            ll_good2.setOnClickListener(null);
        } else {
            ll_good2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Multiplies by screen density and truncates, so 15dp at density 2.75 is 41.25, giving 41 px.
     */
    public int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }
}
