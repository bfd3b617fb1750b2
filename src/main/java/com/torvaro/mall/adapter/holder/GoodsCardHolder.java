/*
 * Binds one product card in a category list: its image, corner badge, title, prices, rebate, share
 * count, a tap that follows the card's url, and a shaking tip bubble placed near xiangLayout.
 * setData stores what it works out on the Card itself (card.height, config.marginLeft and
 * marginTop, config.isClose), so a later bind of the same card reuses those values instead of
 * working them out again. The context is held weakly, and the Fragment drives Glide's main image
 * load.
 */
package com.torvaro.mall.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.Card;
import com.torvaro.mall.utils.DensityUtil;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.LoadImgUtils;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.torvaro.mall.widget.GlideOneHalfRoundTransform;

import java.lang.ref.WeakReference;

/**
 * 分类页种的卡片
 */
public class GoodsCardHolder extends BaseHolder {

    private WeakReference<Context> context;
    Fragment fragment;
    String pageUrl;
    View ll_content;
    ImageView iv_img;
    TextView tv_name;
    TextView tv_money_count;
    TextView tv_market_price;
    TextView tv_rebate;
    TextView tv_share_count;
    RelativeLayout rl_imgs;
    View share_btn;
    TextView corner_ico;
    // 添加分享字样图片和布局的引用
    ImageView xiangView;
    LinearLayout xiangLayout;
    View tipsView;
    TextView know_more_view, tipsInfoView;
    /**
     * The shake animation is loaded once per holder and reverses on each repeat;
     * requestTipsPosition restarts it.
     */
    Animation shakeAnim;


    /**
     * 已发送显示事件的卡片，同一张卡片连续绑定只发送一次
     */
    private Card incidentCard;

    public GoodsCardHolder(View itemView, Context context, String pageUrl, Fragment fragment) {
        super(itemView);
        this.context = new WeakReference<>(context);
        this.fragment = fragment;
        this.pageUrl = pageUrl;

        ll_content = itemView.findViewById(R.id.ll_content);
        iv_img = (ImageView)itemView.findViewById(R.id.iv_img);
        tv_name = (TextView)itemView.findViewById(R.id.tv_name);
        tv_money_count = (TextView)itemView.findViewById(R.id.tv_money_count);
        tv_market_price = (TextView)itemView.findViewById(R.id.tv_market_price);
        tv_rebate = (TextView)itemView.findViewById(R.id.tv_rebate);
        tv_share_count = (TextView)itemView.findViewById(R.id.tv_share_count);
        rl_imgs = (RelativeLayout)itemView.findViewById(R.id.rl_imgs);
        share_btn = itemView.findViewById(R.id.share_btn);
        //设置中划线
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_market_price.getPaint().setAntiAlias(true);
        //初始化
        corner_ico = (TextView)itemView.findViewById(R.id.corner_ico);
        xiangView = (ImageView)itemView.findViewById(R.id.xiangView);
        xiangLayout = (LinearLayout)itemView.findViewById(R.id.xiangLayout);
        tipsView = itemView.findViewById(R.id.tipsView);
        know_more_view = (TextView)tipsView.findViewById(R.id.know_more_view);
        tipsInfoView = (TextView)tipsView.findViewById(R.id.tipsInfoView);
        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.anim_shark);
        shakeAnim.setRepeatMode(Animation.REVERSE);

    }

    /**
     * Inflates special_sale_card against the given parent without attaching it, leaving that to
     * the RecyclerView.
     */
    public static GoodsCardHolder getHolder(final Context context, ViewGroup parent, String pageUrl, Fragment fragment) {
        View v = LayoutInflater.from(context).inflate(R.layout.special_sale_card, parent, false);
        return new GoodsCardHolder(v, context, pageUrl, fragment);
    }

    @Override
    public void removeImage(){
        clearImage(iv_img);
    }

    /**
     * Turns newlines into <br/>. It then wraps every match of changeStr, read as a regular
     * expression, in a colored font tag that always holds the character 享. For example "a\nb享"
     * with changeStr "享" becomes "a<br/>b<font color=#FB624A>享</font>".
     */
    public String changeTextColor(String str,String changeStr) {
        return str.replaceAll("\\n", "<br/>").replaceAll(changeStr,"<font color=#FB624A>"+"享"+"</font>");
    }

    public void setData(final Card card) {
        //请求图片
        String zhuan_url = SPHelper.getStringValue("zhuan", "http://qiniu.front.121dian.com/assets/img/mine/zhuan.png?v=0.2");
        if (!TextUtils.isEmpty(zhuan_url)) {
            Glide.with(context.get()).load(zhuan_url).into(xiangView);
        }

        // The show event fires once per card bound. A rebind of the same card sends nothing; a
        // recycled holder bound to a new card sends it for that card.
        if(incidentCard != card) {
            //发送卡片显示事件
            IncidentRecordUtils.cardShowIncident(this.context.get(), card.trace.data_str, this.pageUrl);
            incidentCard = card;
        }

        // A height of 0 or less means it has not been worked out yet. LoadImgUtils then sizes the
        // image from the config's height and width, and the result is stored in card.height, so
        // later binds only copy it onto rl_imgs.
        if(card.height<=0) {
            LoadImgUtils loadImgUtils = new LoadImgUtils(this.context.get(), rl_imgs);
            card.height = loadImgUtils.updataImageView(iv_img, card.config.height, card.config.width, 10, 10);
        }else{
            rl_imgs.getLayoutParams().height = card.height;
            rl_imgs.requestLayout();
        }

        // The load is tied to the fragment, so Glide pauses and stops it with the fragment's
        // lifecycle; default_logo shows while loading and on failure.
        Glide.with(fragment)
                .load(card.image)
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .bitmapTransform(new GlideOneHalfRoundTransform(this.context.get(), 10))
                .into(iv_img);

        // A corner with empty text hides the badge like a missing corner, so a recycled holder
        // does not keep the previous card's badge.
        if (card.corner != null && !TextUtils.isEmpty(card.corner.text)) {
            corner_ico.setVisibility(View.VISIBLE);
            corner_ico.setText(card.corner.text);
        } else {
            corner_ico.setVisibility(View.GONE);
        }
        tv_name.setText(card.title);
        tv_money_count.setText(card.config.price);
        tv_market_price.setText(card.config.market_price);
        tv_rebate.setText(card.config.rebate);
        tv_share_count.setText(card.config.share_count);

        // Replaced on every bind, so a tap always follows the url of the card that is currently
        // bound.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(pageUrl, context.get(), card.url);
            }
        });
        /// 点赚小图标显示部分逻辑
        know_more_view.setVisibility(View.GONE);
        // The tip stays hidden once the user has tapped it away, because isClose lives on the card
        // and survives rebinds.
        if (TextUtils.isEmpty(card.config.rebate_desc) || card.config.isClose) {
            tipsView.clearAnimation();
            tipsView.setVisibility(View.GONE);
        } else {
            tipsInfoView.setText(Html.fromHtml(card.config.rebate_desc));
            // A marginLeft of 0 is taken to mean not yet measured; a measured value is reused, so
            // the tip is placed without waiting for layout.
            if (card.config.marginLeft != 0) {
                requestTipsPosition(card.config.marginLeft, card.config.marginTop);
            } else {
                xiangLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so that it runs only once per bind.
                        // Example: xiangLayout at a left of 200 px gives a marginLeft of 235, with
                        // marginTop fixed at 18 dp converted to pixels.
                        xiangLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        card.config.marginLeft = xiangLayout.getLeft() + 35;
                        card.config.marginTop = DensityUtil.dip2px(context.get(), 18);
                        requestTipsPosition(card.config.marginLeft, card.config.marginTop);
                    }
                });
            }
            tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsView.clearAnimation();
                    tipsView.setVisibility(View.GONE);
                    card.config.isClose = true;
                }
            });
        }
    }

    /**
     * 设置提示图片位置
     */
    private void requestTipsPosition(int marginLeft, int marginTop) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tipsView.getLayoutParams();
        layoutParams.setMargins(marginLeft, marginTop, 0, 0);
        tipsView.setLayoutParams(layoutParams);
        tipsView.setVisibility(View.VISIBLE);
        tipsView.clearAnimation();
        tipsView.startAnimation(shakeAnim);
    }

    /**
     * Adds the view's x to the x of each ancestor up to itemView, leaving out itemView's own x,
     * which gives the view's offset inside the row. Example: a view at x 10 inside a parent at x
     * 20, whose parent is itemView, gives 30. Each float is truncated to int as it is added, and
     * every level logs its partial sum.
     */
    public int getLeftWidth(View view) {
        int result = 0;
        View parent = (View)view.getParent();
        result += view.getX();
        if (parent != null && parent != itemView) {
            result += getLeftWidth(parent);
        }
        LogUtils.e("TAG", " getLeftWidth = " + result);
        return result;
    }

    /**
     * The same walk as getLeftWidth but using y, which gives the view's top offset inside
     * itemView.
     */
    public int getTopWidth(View view) {
        int result = 0;
        View parent = (View)view.getParent();
        result += view.getY();
        if (parent != null && parent != itemView) {
            result += getTopWidth(parent);
        }
        LogUtils.e("TAG", " getTopWidth = " + result);
        return result;
    }
}
