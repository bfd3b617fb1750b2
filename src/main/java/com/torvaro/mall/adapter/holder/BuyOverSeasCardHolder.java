/*
 * Lays out one block as a row of weighted images with a caption row beneath. Each image loads from
 * its config item and opens that item's url on tap. initData rebuilds both rows only when it is
 * handed a block object different from the last one, which is kept in holdersMap under "curBlock".
 * setImageHeight then sizes each image from the screen width, the item's share of the total weight
 * and the item's aspect ratio.
 */
package com.torvaro.mall.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.Card;
import com.torvaro.mall.bean.DiscoverDataBean;
import com.torvaro.mall.utils.DensityUtil;
import com.torvaro.mall.utils.ScreenUtils;
import com.torvaro.mall.utils.UrlJumpUtils;

import java.util.HashMap;
import java.util.Map;

public class BuyOverSeasCardHolder extends RecyclerView.ViewHolder  {


    LinearLayout imageLayout;
    LinearLayout textLayout;
    Context context;
    /**
     * Holds only the last bound block, under the key "curBlock". It is created on the first
     * initData call.
     */
    private Map<String,DiscoverDataBean.Block> holdersMap;
    String pageUrl;
    public BuyOverSeasCardHolder(View itemView, String pageUrl, Context context) {
        super(itemView);
        this.pageUrl = pageUrl;
        this.context = context;
        imageLayout = (LinearLayout) itemView.findViewById(R.id.imageLayout);
        textLayout = (LinearLayout) itemView.findViewById(R.id.textLayout);
    }

    public void initData(DiscoverDataBean.Block block){

        if(holdersMap == null){
            holdersMap = new HashMap<>();
        }
        DiscoverDataBean.Block curBlock = holdersMap.get("curBlock");
        /**
         * 提高性能，判断block是否没改变
         */
        if(curBlock != block) {
            imageLayout.removeAllViews();
            textLayout.removeAllViews();
            // This height is only a starting value: setImageHeight sets the row height again for
            // every config item, so when items exist the last item's computed height is what
            // remains.
            if(block.height>0) {
                imageLayout.getLayoutParams().height = block.height;
            }else {
                //默认的高度
                imageLayout.getLayoutParams().height = DensityUtil.dip2px(itemView.getContext(), 50);
            }
            // Only the first item of the block supplies the config, and the config's items become
            // the columns.
            final Card.Config config = block.items.get(0).config;
            if (config != null && config.items != null) {
                for (int i = 0; i < config.items.size(); i++) {
                    ImageView imageView = new ImageView(itemView.getContext());
                    TextView  textView  = new TextView(itemView.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER);

                    // Width 0, height MATCH_PARENT, weight = proportion. The same params
                    // object goes to the image and its caption, so the width set in setImageHeight
                    // applies to both.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            config.items.get(i).proportion);
                    imageView.setLayoutParams(params);
                    imageLayout.addView(imageView);

                    textView.setLayoutParams(params);
                    textView.setTextSize(14);
                    textView.setTextColor(textView.getResources().getColor(R.color.black));
                    textView.setTextIsSelectable(true);
                    textLayout.addView(textView);

                    setImageHeight(imageView, config, i);
                    Glide.with(imageView.getContext())
                            .load(config.items.get(i).image)
                            .asBitmap()
                            .centerCrop()
                            .into(imageView);

                    // Copied into a final local so that the click listener reads the item at this
                    // index when tapped.
                    final int pos = i;

                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    // An item with no intro still gets a caption view, but it is GONE, so it takes
                    // no space in textLayout.
                    if(TextUtils.isEmpty(config.items.get(i).intro)){
                        textView.setVisibility(View.GONE);
                    }else {
                        textView.setText(config.items.get(i).intro);
                    }

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = config.items.get(pos).url;
                            UrlJumpUtils.urlJump(pageUrl, context, url);
                        }
                    });
                }
            }

            if(holdersMap!=null) {
                holdersMap.put("curBlock", block);
            }
        }
    }

    /**
     *计算图片高度
     * @param imageView
     * @param config
     */
    private void setImageHeight(ImageView imageView, Card.Config config,int i){
        float allWeight = config.getAllWeight();

        float screenWidth = ScreenUtils.getScreenWidth(context );
        float currentWidth = screenWidth * (config.items.get(i).proportion / allWeight);

        float currentHeight = ((float) config.items.get(i).height / config.items.get(i).width * currentWidth);

        imageView.getLayoutParams().width = (int)currentWidth;
        imageLayout.getLayoutParams().height = (int)currentHeight;
    }
}
