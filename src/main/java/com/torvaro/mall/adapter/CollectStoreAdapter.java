/*
 * Shows collected stores, each row with a logo, a name, a province-city location, up to three
 * coupon tiles built in code, a horizontal showcase strip and a cancel button. Tapping the cancel
 * button sends a form-encoded PUT with site_id and the stored access token to STORE_COLLECT
 * through OkHttpUtils. A reply with ret 0 removes the store from the list given to the constructor
 * and redraws every row. Unlike the goods list, the request is built here and not through a model
 * class.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.CollectStoreBean;
import com.torvaro.mall.bean.StoreCollectCancleBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.utils.ContentUtil;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.torvaro.mall.widget.MyLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

public class CollectStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * This list is shared with the caller, and a successful cancel removes entries from it in
     * place.
     */
    private List<CollectStoreBean.CollectStoreDataBean> collectStoreList;

    public CollectStoreAdapter(Context context, List<CollectStoreBean.CollectStoreDataBean> collectStoreList) {
        this.context = context;
        this.collectStoreList = collectStoreList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.collect_store_list, parent, false);
        return new CollectStoreHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder is kept out of the reuse pool, because init adds coupon views and hides
        // views without undoing either.
        holder.setIsRecyclable(false);
        if (holder instanceof CollectStoreHolder) {
            CollectStoreHolder collectStoreHolder = (CollectStoreHolder) holder;
            collectStoreHolder.init(collectStoreList.get(position));
            // The showcase strip gets a new layout manager and adapter on each bind.
            setShowCaseRecyclerView(collectStoreHolder.storeShowCasesRecyclerView, collectStoreList.get(position).showcases);
            collectStoreHolder.cancle_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is the bind-time position, and the full redraw after
                    // each successful cancel rebinds it.
                    cancleCollect(position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return collectStoreList.size();
    }

    private String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        // The system http.agent value is joined with the app version code, for example "
        // 121App/57" for version code 57.
        String appversion = " 121App" + "/" + ContentUtil.getVersionCode() + "";
        return userAgent + appversion;
    }

    private void cancleCollect(final int position) {
        // The store itself is kept: an earlier cancellation may have moved it by the time this reply
        // arrives.
        final CollectStoreBean.CollectStoreDataBean store = collectStoreList.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("site_id", store.site_id);
        // The access token comes from SPHelper, and site_id identifies the store whose collection
        // is cancelled.
        params.put("access_token", SPHelper.getAccess_token());
        FormBody.Builder builder = new FormBody.Builder();
        addParams(builder, params);
        // This is a PUT with a form body and the custom User-Agent header.
        OkHttpUtils.put()
                .url(ApiDefine.STORE_COLLECT)
                .requestBody(builder.build())
                .addHeader("User-Agent", getUserAgent())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only shows a toast, and the list and rows stay as they were.
                        ToastUtils.makeText(context, context.getResources().getString(R.string.cancel_collect_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // A null result, which Gson gives for an empty body, or a non-zero ret
                        // leaves the list untouched and shows no message.
                        StoreCollectCancleBean storeCollectCancleBean = gson.fromJson(response, StoreCollectCancleBean.class);
                        if (storeCollectCancleBean != null && storeCollectCancleBean.ret == 0) {
                            // The store is removed by reference and not by position, and the full
                            // redraw then rebinds every row.
                            collectStoreList.remove(store);
                            notifyDataSetChanged();
                            ToastUtils.makeText(context, context.getResources().getString(R.string.cancel_collect), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * A null map adds no fields, and since a HashMap is passed, the form fields come in the map's
     * iteration order.
     */
    private void addParams(FormBody.Builder builder, Map<String, String> params) {
        if (params != null) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }
    }

    public class CollectStoreHolder extends RecyclerView.ViewHolder {
        private LinearLayout store_item;
        private ImageView store_img;
        private TextView store_name;
        private LinearLayout store_address;
        private TextView store_address_province;
        private TextView store_address_city;
        private LinearLayout couponLayout;
        private RecyclerView storeShowCasesRecyclerView;
        private TextView cancle_collect;

        public CollectStoreHolder(View itemView) {
            super(itemView);
            store_item = (LinearLayout) itemView.findViewById(R.id.store_item);
            store_img = (ImageView) itemView.findViewById(R.id.store_img);
            store_name = (TextView) itemView.findViewById(R.id.store_name);
            store_address = (LinearLayout) itemView.findViewById(R.id.store_address);
            store_address_province = (TextView) itemView.findViewById(R.id.store_address_province);
            store_address_city = (TextView) itemView.findViewById(R.id.store_address_city);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.couponLayout);
            storeShowCasesRecyclerView = (RecyclerView) itemView.findViewById(R.id.storeShowCasesRecyclerView);
            cancle_collect = (TextView) itemView.findViewById(R.id.cancle_collect);
        }

        public void init(final CollectStoreBean.CollectStoreDataBean bean) {
            Glide.with(context).load(bean.site_logo).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(store_img);
            store_name.setText(bean.site_name);
            // When the province is non-empty, "Guangdong" and "Shenzhen" show as "Guangdong" and
            // "-Shenzhen"; an empty province hides that view and shows the city alone.
            if (!TextUtils.isEmpty(bean.province)) {
                store_address_province.setText(bean.province);
                store_address_city.setText("-" + bean.city);
            } else {
                store_address_province.setVisibility(View.GONE);
                store_address_city.setText(bean.city);
            }
            // Tapping the row or its coupon area opens the same store URL.
            store_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(context, bean.url);
                }
            });
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(context, bean.url);
                }
            });
            // With a non-null list of three or fewer coupons, one tile is added per coupon; a list
            // of more than three adds no tiles but keeps the layout visible, and null hides it.
            if(bean.coupons != null){
                if(bean.coupons.size()<=3){
                    TextView[] textView = new TextView[bean.coupons.size()];

                    for(int i=0; i<bean.coupons.size(); i++){

                        // Each tile is 90×50 dp with 12 sp centred white text, 5 dp side padding,
                        // 15 dp top and bottom margins and a 5 dp right margin.
                        textView[i] = new TextView(context);
                        textView[i].setText("优惠券" + "\n" + bean.coupons.get(i).name);
                        textView[i].setTextColor(context.getResources().getColor(R.color.white));
                        textView[i].setTextSize(12);
                        textView[i].setGravity(Gravity.CENTER);
                        textView[i].setPadding(dp2px(5f), 0, dp2px(5f), 0);
                        textView[i].setEllipsize(TextUtils.TruncateAt.END);
                        textView[i].setBackgroundResource(R.drawable.collect_store_coupon);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(90f), dp2px(50f));
                        layoutParams.setMargins(0, dp2px(15f), dp2px(5f), dp2px(15f));
                        textView[i].setLayoutParams(layoutParams);
                        couponLayout.addView(textView[i]);
                    }

                }

            }
            else couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The dp value is scaled by the screen density and truncated, so 5 dp at density 2.75 gives
     * 13.75, which becomes 13 px.
     */
    public int dp2px(float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }


    /**
     * Builds a horizontal coupon strip backed by CollectStoreCouponsAdapter, which shows at most
     * three coupons.
     */
    public void setCouponRecyclerView(RecyclerView
                                              recycler_view, List<CollectStoreBean.CouponDataBean> couponsDataList) {
        recycler_view.setLayoutManager(new MyLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        CollectStoreCouponsAdapter adapter = new CollectStoreCouponsAdapter(context, couponsDataList);
        recycler_view.setAdapter(adapter);
    }

    /**
     * Builds the horizontal showcase strip, which onBindViewHolder calls for every row.
     */
    public void setShowCaseRecyclerView(RecyclerView
                                                recycler_view, List<CollectStoreBean.ShowCaseDtaBean> showCaseDataList) {
        recycler_view.setLayoutManager(new MyLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        CollectStoreShowCaseAdapter adapter = new CollectStoreShowCaseAdapter(context, showCaseDataList);
        recycler_view.setAdapter(adapter);
    }

}
