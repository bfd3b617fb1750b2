/*
 * Fills a horizontal coupon strip for a collected store. Each coupon is a text cell that reads a
 * fixed heading, a line break and then the coupon name. At most three coupons are shown.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.CollectStoreBean;

import java.util.List;

public class CollectStoreCouponsAdapter extends RecyclerView.Adapter<CollectStoreCouponsAdapter.CollectStoreCouponsHolder> {
    private Context context;
    private List<CollectStoreBean.CouponDataBean> collectStoreCouponList;

    public CollectStoreCouponsAdapter(Context context, List<CollectStoreBean.CouponDataBean> collectStoreCouponList) {
        this.context = context;
        this.collectStoreCouponList = collectStoreCouponList;
    }

    @Override
    public CollectStoreCouponsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params set on the cell's root are not
        // applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.collect_store_coupon_list, null);
        return new CollectStoreCouponsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CollectStoreCouponsHolder holder, final int position) {
        CollectStoreBean.CouponDataBean bean = collectStoreCouponList.get(position);
        holder.collect_store_couponImg.setText("优惠券" + "\n" + bean.name);
    }



    @Override
    public int getItemCount() {
        // The count is capped at three: four coupons show 3 and one shows 1.
        return collectStoreCouponList.size() <= 3 ? collectStoreCouponList.size() : 3;
    }

    public static class CollectStoreCouponsHolder extends RecyclerView.ViewHolder {

        private TextView collect_store_couponImg;

        public CollectStoreCouponsHolder(View itemView) {
            super(itemView);
            collect_store_couponImg = (TextView) itemView.findViewById(R.id.collect_store_couponImg);
            // Setting a listener makes the cell clickable, so taps on it are consumed here and do
            // nothing.
            collect_store_couponImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }
}
