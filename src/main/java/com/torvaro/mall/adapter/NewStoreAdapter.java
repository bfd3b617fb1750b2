/*
 * Feeds a RecyclerView for a store page whose rows are, in order, a notice row, an optional banner
 * row, an optional category row, and then one row per goods item. getItemCount, getItemViewType
 * and getGoodsPosition each rebuild that same header layout from hasBanner and the size of
 * cateItems, so any change to the header rules must be made in all three. Callers push header
 * content through addNotice, addCard and addBannerView, and each stores its data and asks for a
 * refresh. update swaps the goods and category lists. The banner height travels through a static
 * field that BannerHolder reads when it is built.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvaro.mall.R;
import com.torvaro.mall.adapter.holder.StoreCatesHolder;
import com.torvaro.mall.bean.CateItem;
import com.torvaro.mall.bean.StoreCateGoodsItem;
import com.torvaro.mall.bean.StoreInfoBean;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.torvaro.mall.widget.MyLayoutManager;
import com.torvaro.mall.widget.StoreBannerHolderView;

import java.util.ArrayList;
import java.util.List;

public class NewStoreAdapter extends RecyclerView.Adapter {
    private Context context;
    private boolean hasBanner;
    private List<StoreCateGoodsItem> goodsList = new ArrayList<>();
    /**
     * Package-private and replaced by reference in update, so callers share this list with the
     * adapter; its emptiness decides whether the category row exists.
     */
    List<CateItem> cateItems = new ArrayList<>();
    private List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList;
    /**
     * Static, so the value is shared by every adapter instance and is read inside the static
     * BannerHolder constructor rather than at bind time.
     */
    private static int height;
    private String noticeInfo;
    private String iconHtml;
    private String zhuan_url;
    private List<StoreInfoBean.DataEntity.CardInfo> mCardInfos;

    public NewStoreAdapter(Context context, List<StoreCateGoodsItem> goodsList, List<CateItem> cateItems) {
        this.goodsList = goodsList;
        this.cateItems = cateItems;
        this.context = context;
        // Uses the stored "zhuan" preference when present, else the default URL; the result is
        // loaded as the share icon of every goods row.
        zhuan_url = SPHelper.getStringValue("zhuan",
                "http://cdn.shop.example/assets/img/mine/zhuan.png?v=0.2");
    }

    /**
     * Stores the given lists by reference, not as copies; goodsList must be non-null because its
     * size is logged before anything else.
     */
    public void update(List<StoreCateGoodsItem> goodsList, List<CateItem> cateItems) {
        LogUtils.d("NewStoreAdapter", "goodsList.size():" + goodsList.size());
        this.goodsList = goodsList;
        this.cateItems = cateItems;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType outside 0 to 3, but getItemViewType only ever returns those
        // four values.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_notice_item, parent, false);
            holder = new NoticeHolderView(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_converient_banner, parent, false);
            holder = new BannerHolder(view);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cates, parent, false);
            holder = new StoreCatesHolder(v);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_item, parent, false);
            holder = new GoodsHolderView(view);
        }
        return holder;
    }

    /**
     * Turns an adapter position into an index in goodsList by removing the header rows.
     * conutBanner counts the notice row plus the banner row, and count - 1 is 1 only when a
     * category row exists. Example: with a banner and 3 categories, position 3 gives 3 - 2 - 1 =
     * 0, the first goods item.
     */
    public int getGoodsPosition(int position) {
        int conutBanner = 1;
        if (hasBanner) {
            conutBanner = 2;
        }
        int count = 1;
        int cateSize = cateItems.size();
        if (cateSize > 0) {
            count = 2;
        }
        position = position - conutBanner - (count - 1);
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NoticeHolderView) {
            NoticeHolderView noticeHolderView = (NoticeHolderView) holder;
            // An empty or null notice hides only the notice frame; the icon WebView and card list
            // below are still handled separately.
            if (TextUtils.isEmpty(noticeInfo)) {
                noticeHolderView.noticeView.setVisibility(View.GONE);
            } else {
                noticeHolderView.noticeView.setVisibility(View.VISIBLE);
                LogUtils.e("TAG", "info notice ------------ " + noticeInfo);
                noticeHolderView.noticeInfoView.setText(Html.fromHtml(noticeInfo));
            }

            if (!TextUtils.isEmpty(iconHtml)) {
                noticeHolderView.webView.setVisibility(View.VISIBLE);
                noticeHolderView.webView.loadData(iconHtml, "text/html; charset=UTF-8", null);//这种写法可以正确解码
            } else {
                noticeHolderView.webView.setVisibility(View.GONE);
            }

            // Copies into the holder's own list because that list object is the one CardAdapter
            // was built with; a null mCardInfos leaves whatever cards were shown before.
            if (mCardInfos != null) {
                noticeHolderView.cardInfos.clear();
                noticeHolderView.cardInfos.addAll(mCardInfos);
                noticeHolderView.cardAdapter.notifyDataSetChanged();
            }

        } else if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).initData(bannerAdList);
        } else if (holder instanceof StoreCatesHolder) {
            // The raw adapter position, not a goods index, is handed to the category holder.
            LogUtils.e("cateitemsposition=", "" + position);
            ((StoreCatesHolder) holder).setData(cateItems, position);
        } else if (holder instanceof GoodsHolderView) {
            final GoodsHolderView goodsHolderView = (GoodsHolderView) holder;
            // This holder is not put back in the recycle pool, so the label images added below go
            // to a holder that will not be rebound with another item.
            goodsHolderView.setIsRecyclable(false);
            // Computed once per bind and captured by the click listener, so a tap opens the item
            // that was at this position when the row was bound.
            final int goodsPosition = getGoodsPosition(position);
        /*
         * share image load
         */
            if (!TextUtils.isEmpty(zhuan_url)) {
                Glide.with(context)
                        .load(zhuan_url).into(goodsHolderView.store_goods_shareicon);
            }
            goodsHolderView.goodsName.setText(goodsList.get(goodsPosition).name);
            // The price is shown with a currency sign prefix, while the market price below is
            // shown as given and struck through by the holder's paint flag.
            goodsHolderView.goodsPrice.setText("￥" + goodsList.get(goodsPosition).price);
            goodsHolderView.goodsMarketPrice.setText(goodsList.get(goodsPosition).market_price);
            goodsHolderView.rebate.setText(goodsList.get(goodsPosition).fencheng);
            // FIT_CENTER applies while the placeholder is showing; the load listener switches to
            // CENTER_CROP once the real image arrives.
            goodsHolderView.goodsImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            /**
             *加载标签图片
             *
             */
            if (goodsList.get(goodsPosition) != null) {
                // Each label detail adds one 15x30 dp ImageView with a 5 dp right margin to the
                // goodsIdentify row.
                for (int i = 0; i < goodsList.get(goodsPosition).label_details.size(); i++) {

                    ImageView imageView = new ImageView(context);
                    Glide.with(context)
                            .load(goodsList.get(goodsPosition).label_details.get(i).image)
                            .centerCrop()
                            .into(imageView);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(15), dp2px(30));
                    layoutParams.setMargins(0, 0, dp2px(5), 0);
                    imageView.setLayoutParams(layoutParams);
                    goodsHolderView.goodsIdentify.addView(imageView);
                    // Gravity follows the label's align value; "right" or "left" sets it, any
                    // other value leaves it as it was, and with several labels the last matching
                    // one wins.
                    if (goodsList.get(goodsPosition).label_details.get(i).align.equals("right")) {

                        goodsHolderView.goodsIdentify.setGravity(Gravity.RIGHT);
                    } else if (goodsList.get(goodsPosition).label_details.get(i).align.equals("left")) {
                        goodsHolderView.goodsIdentify.setGravity(Gravity.LEFT);
                    }


                }

            }

            Glide.with(goodsHolderView.goodsImage.getContext()).load(goodsList.get(goodsPosition).img).error(R.drawable.default_logo)
                    .placeholder(R.drawable.default_logo)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Only a successfully loaded image gets cropped to fill; the
                            // placeholder and error drawables keep FIT_CENTER.
                            goodsHolderView.goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Returning false lets Glide still set the loaded drawable on the
                            // target.
                            return false;
                        }
                    })
                    .into(goodsHolderView.goodsImage);
            goodsHolderView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read from goodsList when tapped, so it follows whatever list
                    // update has swapped in since the bind.
                    UrlJumpUtils.urlJump(v.getContext(), goodsList.get(goodsPosition).goodsurl);
                }
            });
        }
    }
    /**
     * Multiplies by screen density and truncates toward zero. Example: 15 dp at density 1.5 gives
     * 22.5, which becomes 22 px; at density 2.0 it gives 30 px.
     */
    public int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }


    @Override
    public int getItemCount() {
        // Starts at 1 for the notice row, which is always present, adds one for the banner and one
        // for the category row when they exist, plus one row per goods item. Example: banner on, 2
        // categories, 10 goods gives 2 + 10 + 1 = 13.
        int count = 1;
        if (hasBanner) {
            count = 2;
        }
        count += goodsList.size();
        int cateSize = cateItems.size();
        if (cateSize > 0) {
            count++;
        }
        return count;
    }


    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the notice. Row 1 is the banner when there is one. The category row
        // follows directly after, at 2 or 1. Every other position falls through to 3, a goods row.
        // Example: no banner and no categories makes position 1 type 3.
        if (position == 0) {
            //通知
            return 0;
        } else if (position == 1 && hasBanner) {
            return 1;
        } else if (hasBanner) {
            if (position == 2 && cateItems.size() > 0) {
                return 2;
            }
        } else {
            if (!hasBanner && position == 1 && cateItems.size() > 0) {
                return 2;
            }
        }
        return 3;
    }

    /**
     * 添加通知View
     *
     * @param noticeInfo
     */
    public void addNotice(String noticeInfo, String iconHtml) {
        this.noticeInfo = noticeInfo;
        this.iconHtml = iconHtml;
        // Only a non-empty notice triggers a refresh of row 0; an icon HTML given with an empty
        // notice is stored but appears only at the next bind of that row.
        if (!TextUtils.isEmpty(noticeInfo)) {
            notifyItemChanged(0);
        }
    }

    public void addCard(List<StoreInfoBean.DataEntity.CardInfo> cardInfos) {
        mCardInfos = cardInfos;
        // A null or empty card list is still stored but does not refresh row 0, so the old cards
        // stay on screen until the row is rebound.
        if (mCardInfos != null && mCardInfos.size() > 0) {
            notifyItemChanged(0);
        }
    }

    /**
     * 添加广告View
     *
     * @param bannerAdList
     */
    public void addBannerView(List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList, int height) {
        this.bannerAdList = bannerAdList;
        // The height is stored before the refresh so that banner holders created by it read the
        // new value; holders built earlier keep the height they were given.
        NewStoreAdapter.height = height;
        if ((bannerAdList != null) && bannerAdList.size() > 0) {
            // Turning the banner on or off shifts every later position, so the whole list is
            // refreshed.
            hasBanner = true;
            notifyDataSetChanged();
        } else {
            hasBanner = false;
            notifyDataSetChanged();
        }
    }

    public boolean isHasBanner() {
        return hasBanner;
    }

    /**
     * Only sets the flag and sends no notification; the caller must refresh the list, because the
     * flag moves every later position.
     */
    public void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }

    //通知
    public static class NoticeHolderView extends RecyclerView.ViewHolder {

        /**
         * Horizontal strip of cards driven by cardAdapter over cardInfos.
         */
        private RecyclerView cardRecyclerView;
        private FrameLayout noticeView;
        private TextView noticeInfoView;
        private WebView webView;
        /**
         * The holder owns this list, and cardAdapter keeps it, so onBindViewHolder refills it in
         * place instead of replacing it.
         */
        private List<StoreInfoBean.DataEntity.CardInfo> cardInfos = new ArrayList<>();
        private CardAdapter cardAdapter;

        public NoticeHolderView(View itemView) {
            super(itemView);
            webView = (WebView) itemView.findViewById(R.id.webView);
            // Scripts in the notice icon HTML do not run.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            noticeView = (FrameLayout) itemView.findViewById(R.id.noticeView);
            noticeInfoView = (TextView) itemView.findViewById(R.id.noticeInfoView);
            cardRecyclerView = (RecyclerView) itemView.findViewById(R.id.cardRecyclerView);
            cardRecyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            cardAdapter = new CardAdapter(itemView.getContext(), cardInfos);
            cardRecyclerView.setAdapter(cardAdapter);

            webView = (WebView) itemView.findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(false);
            // Link taps inside the icon HTML are sent to UrlJumpUtils, and returning true stops
            // the WebView from opening the URL itself. The other overrides below only call the
            // default behaviour.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    UrlJumpUtils.urlJump(view.getContext(), url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                }

                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    super.onReceivedIcon(view, icon);
                }

                @Override
                public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                    super.onReceivedTouchIconUrl(view, url, precomposed);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);

                }
            });
        }
    }

    //商品信息item视图
    public static class GoodsHolderView extends RecyclerView.ViewHolder {

        TextView goodsName;
        ImageView goodsImage;
        TextView goodsPrice;
        //标签实现
        LinearLayout goodsIdentify;
        /*
       * share image view
       */

        ImageView store_goods_shareicon;
        TextView goodsMarketPrice;
        TextView rebate;

        public GoodsHolderView(View itemView) {
            super(itemView);
            goodsIdentify = (LinearLayout) itemView.findViewById(R.id.goodsIdentify);
            goodsName = (TextView) itemView.findViewById(R.id.goodsName);
            goodsImage = (ImageView) itemView.findViewById(R.id.goodsImage);
            goodsPrice = (TextView) itemView.findViewById(R.id.goodsPrice);
            goodsMarketPrice = (TextView) itemView.findViewById(R.id.goodsMarketPrice);
            // Applies a strike-through to every market price shown in this holder.
            goodsMarketPrice.getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            rebate = (TextView) itemView.findViewById(R.id.rebate);
            store_goods_shareicon = (ImageView) itemView.findViewById(R.id.store_goods_shareicon);
            // Resizes the share icon through UIResize with the values 20 and 20.
            UIResize.setLinearResizeUI(store_goods_shareicon, 20, 20);
        }
    }


    //广告条视图
    public static class BannerHolder extends RecyclerView.ViewHolder {


        private ConvenientBanner convenientBanner;
        /**
         * The same list object is passed to setPages, so initData refills it in place and the
         * banner reads the new contents after notifyDataSetChanged.
         */
        private List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList = new ArrayList<>();

        public BannerHolder(View itemView) {
            super(itemView);

            // Uses the static height from the last addBannerView call; if none was made, the
            // static field is still 0.
            itemView.getLayoutParams().height = height;
            convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
            convenientBanner.setPages(
                    new CBViewHolderCreator<StoreBannerHolderView>() {
                        @Override
                        public StoreBannerHolderView createHolder() {
                            return new StoreBannerHolderView();
                        }
                    }, bannerAdList)
            .setPageIndicator(new int[]{R.drawable.store_banner_point_normal_shape, R.drawable.store_banner_point_focused_shape});
            // Auto-scrolls with a 5000 ms gap between pages, even while the list is still empty.
            convenientBanner.startTurning(5000);
            //设置指示器的方向
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            convenientBanner.setPointViewVisible(true);
            convenientBanner.setManualPageable(true);
            convenientBanner.notifyDataSetChanged();
        }

        /**
         * Replaces the banner contents with a copy of the given list. The list must be non-null
         * because addAll is called on it; the adapter only binds this holder after addBannerView
         * has set a non-empty list.
         */
        public void initData(List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList) {
            this.bannerAdList.clear();
            this.bannerAdList.addAll(bannerAdList);
            // Restarts auto-scrolling if it has stopped, keeping the 5000 ms gap used in the
            // constructor.
            if (!convenientBanner.isTurning()) {
                convenientBanner.startTurning(5000);
            }
            convenientBanner.notifyDataSetChanged();
        }
    }

}
