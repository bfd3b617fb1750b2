/*
 * Binds one group-purchase product card into a recycled list row. The static factory inflates the
 * layout, and the constructor caches its views. setData then fills them from a Card: it loads a
 * badge icon, records a show event, sizes the image area and loads the rounded product image
 * through the fragment. It also fills the texts and sets a click that jumps to the card's URL. The
 * image height is computed once and written back into card.height, so later binds of the same card
 * reuse it instead of measuring again.
 */
package com.torvaro.mall.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.Card;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.LoadImgUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.torvaro.mall.widget.GlideOneHalfRoundTransform;

import java.lang.ref.WeakReference;

public class GroupPurchaseCardHolder extends BaseHolder {
    ImageView iv_img;
    TextView tv_name;
    TextView tv_money_count;
    TextView tv_market_price;
    TextView tv_share_count;
    RelativeLayout rl_imgs;
    View ll_content;
    View share_btn;
    Fragment fragment;
    /**
     * Held weakly so a holder kept by a recycled list does not keep the Context alive; every
     * context.get() in this class expects it to still be there.
     */
    private WeakReference<Context> context;
    String pageUrl;
    ImageView xiangView;
    /**
     * Card the last show event was sent for, compared by reference in setData.
     */
    private Card incidentCard;
    TextView corner_ico;

    /**
     * Inflates against the parent with attachToRoot false, so the row gets layout params from the
     * parent while the list itself adds the view.
     */
    public static GroupPurchaseCardHolder getHolder(Context context, ViewGroup parent, String pageUrl, Fragment fragment){
        View v = LayoutInflater.from(context).inflate(R.layout.group_purchase_card, parent, false);
        return new GroupPurchaseCardHolder(v,context,pageUrl,fragment);
    }

    public GroupPurchaseCardHolder(View itemView,Context context,String pageUrl,Fragment fragment) {
        super(itemView);
        this.context=new WeakReference<Context>(context);
        this.fragment=fragment;
        this.pageUrl=pageUrl;
        iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_money_count = (TextView) itemView.findViewById(R.id.tv_money_count);
        tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
        tv_share_count = (TextView) itemView.findViewById(R.id.tv_share_count);
        rl_imgs= (RelativeLayout) itemView.findViewById(R.id.rl_imgs);
        ll_content= itemView.findViewById(R.id.ll_content);
        share_btn=itemView.findViewById(R.id.share_btn);
        // The strike-through is set once here because the paint belongs to the view and is kept
        // across rebinds.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_market_price.getPaint().setAntiAlias(true);
        xiangView= (ImageView) itemView.findViewById(R.id.xiangView);
        corner_ico= (TextView) itemView.findViewById(R.id.corner_ico);
    }

    @Override
    public void removeImage() {
        clearImage(iv_img);
    }

    public void setData(final Card card){
        // URL of the badge image, read under the key "zhuan" with a built-in default; an empty
        // result skips loading the badge.
        String zhuan_url= SPHelper.getStringValue("zhuan","http://img.shop.example/assets/img/mine/zhuan.png?v=0.2");
        if(!TextUtils.isEmpty(zhuan_url)){
            Glide.with(context.get()).load(zhuan_url).into(xiangView);
        }
        // The show event is sent once per card bound: a rebind of the same card sends nothing, a
        // recycled holder bound to a new card sends it for that card.
        if(incidentCard!=card){
            IncidentRecordUtils.cardShowIncident(context.get(),card.trace.data_str,pageUrl);
            incidentCard=card;
        }
        // A height of zero or less means the card has not been measured yet, so the height
        // returned by updataImageView (from the config's height and width, with 10 and 10 as extra
        // arguments) is cached in card.height. Otherwise the cached height is put straight onto
        // the image container.
        if(card.height<=0){
            LoadImgUtils loadImgUtils=new LoadImgUtils(context.get(),rl_imgs);
            card.height= loadImgUtils.updataImageView(iv_img,card.config.height,card.config.width,10,10);
        }else {
            rl_imgs.getLayoutParams().height=card.height;
            rl_imgs.requestLayout();
        }
        // Loading through the fragment ties the request to its lifecycle; the default logo is used
        // both while loading and on failure, and the transform rounds the image with a value of
        // 10.
        Glide.with(fragment).load(card.image).placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo).bitmapTransform(new GlideOneHalfRoundTransform(context.get(),10)).into(iv_img);
        // A corner with empty text hides the label like a missing corner, so a recycled holder
        // does not keep the previous card's label.
        if(card.corner!=null&&!TextUtils.isEmpty(card.corner.text)){
            corner_ico.setVisibility(View.VISIBLE);
            corner_ico.setText(card.corner.text);
        }else {
            corner_ico.setVisibility(View.GONE);
        }
        tv_name.setText(card.title);
        tv_money_count.setText(card.config.price);
        tv_market_price.setText(card.config.market_price);
        tv_share_count.setText(card.config.share_count);
        // A new listener on each bind captures the current card, so a recycled row opens the URL
        // of the card it now shows.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(pageUrl,context.get(),card.url);
            }
        });
    }
}
