/*
 * Shows the user's collected goods as swipeable rows, each with an image, a name, a price and
 * either an off-shelf notice or a horizontal strip of coupons, with a cancel button under the
 * swipe. onBindViewHolder fills a CollectGoodsHolder through init and wires the cancel button to
 * cancleCollect. cancleCollect asks a lazily created GoodsModel to cancel, and on a ret of 0 it
 * removes the item from the list given to the constructor and redraws every row. The first bind of
 * row 0 can also play a one-time swipe hint, governed by the "autoCollSlip" preference. The list
 * is held by reference, so removals made here also show in the caller's list.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.google.gson.Gson;
import com.torvaro.mall.R;
import com.torvaro.mall.StoreActivity;
import com.torvaro.mall.bean.CollectGoodsBean;
import com.torvaro.mall.bean.GoodsCollectCancleBean;
import com.torvaro.mall.listener.MessageResponeListener;
import com.torvaro.mall.model.GoodsModel;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.ContentUtil;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.torvaro.mall.widget.MyLayoutManager;
import com.torvaro.mall.widget.SwipeLayout2;

import java.util.List;

import okhttp3.Call;

public class CollectGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAdapterInterface,
        GsonRequestHelper.OnResponseListener {
    /**
     * This adapter's own screen context, which its holders and setCouponsRecyclerView use.
     */
    private Context context;
    /**
     * Rows index straight into this list, so getItemCount and every bound position follow its
     * current size.
     */
    private List<CollectGoodsBean.CollectGoodsDataBean> collectGoodsList;
    /**
     * A value of 1 means the swipe hint is still owed; anything else means it has been played.
     */
    private int isAutoCollSlip = 0;

    /**
     * Stays null until the first cancel, then is reused for every later one.
     */
    GoodsModel goodsModel;

    public CollectGoodsAdapter(Context context, List<CollectGoodsBean.CollectGoodsDataBean> collectGoodsList) {
        this.context = context;
        this.collectGoodsList = collectGoodsList;
        // The default is true, so a device that has never stored the preference gets the hint.
        if (SPHelper.getBooleanValue("autoCollSlip", true)) {
            isAutoCollSlip = 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false lets the row root's layout params apply,
        // while RecyclerView still does the attaching.
        View itemView = LayoutInflater.from(context).inflate(R.layout.collect_goods_list, parent, false);
        return new CollectGoodsHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CollectGoodsHolder) {
            final CollectGoodsHolder collectGoodsHolder = (CollectGoodsHolder) holder;
            // The position passed here is the bind-time position, and the cancel listener below
            // captures it.
            collectGoodsHolder.init(collectGoodsList.get(position), position);

            // Only row 0 plays the hint, and only once: the preference and this field are cleared
            // below, so a rebind of row 0 does not replay it.
            if (isAutoCollSlip == 1 && position == 0) {
                // A Handler built without a Looper uses the current thread's looper, so both
                // runnables run on the thread that binds rows.
                final Handler handler=new Handler();
                // The row opens after 100 ms and closes at 2000 ms, so it stays open for about 1.9
                // s.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        collectGoodsHolder.swipe_layout.open();
                    }
                },100); //延迟毫秒数

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        collectGoodsHolder.swipe_layout.close();
                    }
                },2000); //延迟毫秒数
                // The preference is cleared right away, before either delay fires, so the hint is
                // not owed again even if the screen closes first.
                SPHelper.setBooleanValue("autoCollSlip", false);
                isAutoCollSlip = 0;
            }
            // The listener is replaced on each bind, and because a successful cancel calls
            // notifyDataSetChanged, rows rebind and the captured position is refreshed.
            collectGoodsHolder.cancle_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancleCollect(position);
                }
            });
        }
    }

    /**
     * Inner, not static: it uses the adapter's context for Glide, intents and resources.
     */
    public class CollectGoodsHolder extends RecyclerView.ViewHolder {
        public LinearLayout collect_goods;
        public ImageView collect_goods_img;
        public TextView unshelve;
        public TextView collect_goods_name;
        public TextView collect_goods_price;
        public TextView collect_goods_price_dev;
        public LinearLayout unshelveGoods;
        public TextView collect_goods_to_store;
        public RecyclerView couponsRecyclerView;
        public SwipeLayout2 swipe_layout;
        public TextView cancle_collect;


        /**
         * Views are looked up once per holder, and the image and the off-shelf label get fixed
         * sizes from UIResize.
         */
        public CollectGoodsHolder(View itemView) {
            super(itemView);
            collect_goods = (LinearLayout) itemView.findViewById(R.id.collect_goods);
            collect_goods_img = (ImageView) itemView.findViewById(R.id.collect_goods_img);
            UIResize.setFrameResizeUINew3(collect_goods_img, 200, 200);
            unshelve = (TextView) itemView.findViewById(R.id.unshelve);
            UIResize.setFrameResizeUINew3(unshelve, 200, 50);
            collect_goods_name = (TextView) itemView.findViewById(R.id.collect_goods_name);
            collect_goods_price = (TextView) itemView.findViewById(R.id.collect_goods_price);
            collect_goods_price_dev = (TextView) itemView.findViewById(R.id.collect_goods_price_dev);
            couponsRecyclerView = (RecyclerView) itemView.findViewById(R.id.couponsRecyclerView);
            unshelveGoods = (LinearLayout) itemView.findViewById(R.id.unshelveGoods);
            collect_goods_to_store = (TextView) itemView.findViewById(R.id.collect_goods_to_store);
            swipe_layout = (SwipeLayout2) itemView.findViewById(R.id.swipe_layout);
            cancle_collect = (TextView) itemView.findViewById(R.id.cancle_collect);
        }

        public void init(final CollectGoodsBean.CollectGoodsDataBean bean, int position) {
            // The holder is kept out of the reuse pool, because the off-shelf branch below sets
            // views to VISIBLE and no branch sets them back.
            setIsRecyclable(false);
            Glide.with(context).load(bean.getGoods_img()).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(collect_goods_img);
            // Any status other than "1" shows the off-shelf label and the link to the store and
            // skips the coupons; "1" shows the coupon strip instead.
            if (!bean.getStatus().equals("1")) {
                unshelve.setVisibility(View.VISIBLE);
                unshelve.setText("已下架");
                unshelveGoods.setVisibility(View.VISIBLE);
                collect_goods_to_store.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, StoreActivity.class);
                        intent.putExtra("storeId", bean.getSite_id());
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

            } else {
                setCouponsRecyclerView(couponsRecyclerView, bean.getCoupons());
            }
            collect_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(context, bean.getUrl());
                }
            });
            collect_goods_name.setText(bean.getGoods_name());
            collect_goods_price.setText(context.getResources().getString(R.string.str_note_price, bean.getPrice()));
            // An empty or null description leaves the view with whatever text it already had.
            if (!TextUtils.isEmpty(bean.getPrice_desc())) {
                collect_goods_price_dev.setText(context.getResources().getString(R.string.str_collect_price_dev, bean.getPrice_desc()));
            }
        }
    }

    /**
     * Rebuilds the layout manager and adapter on every call.
     */
    public void setCouponsRecyclerView(RecyclerView recycler_view, List<CollectGoodsBean.CouponsDataBean> couponsDataList) {
        recycler_view.setLayoutManager(new MyLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The new coupon adapter shows at most three of these coupons.
        CollectGoodsCouponsAdapter adapter = new CollectGoodsCouponsAdapter(context, couponsDataList);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return collectGoodsList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // This tells the swipe library which view id in each row is the swipe layout.
        return R.id.swipe_layout;
    }

    private String getUserAgent() {
        // The system http.agent value is joined with the app version code; for version code 57 the
        // result ends in " 121App/57".
        String userAgent = System.getProperty("http.agent");
        String appversion = " 121App" + "/" + ContentUtil.getVersionCode() + "";
        return userAgent + appversion;
    }

    private void cancleCollect(final int position) {
        if (goodsModel == null) {
            goodsModel = new GoodsModel(context);
        }
        // The item itself is kept: an earlier cancellation may have moved it by the time this reply
        // arrives.
        final CollectGoodsBean.CollectGoodsDataBean bean = collectGoodsList.get(position);
        goodsModel.goodsCancleCollect(bean.getGoods_id(), new MessageResponeListener() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request only shows a toast, and the list and rows stay as they were.
                ToastUtils.makeText(context, context.getResources().getString(R.string.cancel_collect_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMessageRespone(String response, String url, Object tag) {
                Gson gson = new Gson();
                // Only a parsed reply with ret 0 counts as success; a null parse or any other ret
                // changes nothing and shows no message.
                GoodsCollectCancleBean goodsCollectCancleBean = gson.fromJson(response, GoodsCollectCancleBean.class);
                if (goodsCollectCancleBean != null && goodsCollectCancleBean.getRet() == 0) {
                    // Removing by object instead of by index is what makes the kept item reference
                    // pay off.
                    collectGoodsList.remove(bean);
                    // A full redraw is used instead of notifyItemRemoved, which also rebinds the
                    // positions captured by the other rows' cancel listeners.
                    notifyDataSetChanged();
                    ToastUtils.makeText(context, context.getResources().getString(R.string.cancel_collect), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object result) {
        // Only a GoodsCollectCancleBean with ret 0 leads to a redraw and the toast; this path
        // leaves the list itself unchanged.
        if(result!=null&& result instanceof GoodsCollectCancleBean){
            GoodsCollectCancleBean goodsCollectCancleBean = (GoodsCollectCancleBean) result;
            if (goodsCollectCancleBean.getRet() == 0) {
                notifyDataSetChanged();
                ToastUtils.makeText(context, context.getResources().getString(R.string.cancel_collect), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
