/*
 * Fills the horizontal coupon strip inside a collected-goods row. Each coupon becomes a text tag
 * with its name, and the tag's background shape is tinted with the coupon's colour. At most three
 * coupons are shown, whatever the length of the list.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.CollectGoodsBean;

import java.util.List;

public class CollectGoodsCouponsAdapter extends RecyclerView.Adapter<CollectGoodsCouponsAdapter.CollectGoodsCouponsHolder> {
    private Context context;
    private List<CollectGoodsBean.CouponsDataBean> couponsDataList;

    public CollectGoodsCouponsAdapter(Context context, List<CollectGoodsBean.CouponsDataBean> couponsDataList) {
        this.context = context;
        this.couponsDataList = couponsDataList;
    }

    @Override
    public CollectGoodsCouponsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params set on the tag's root are not
        // applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.coupons_list, null);
        return new CollectGoodsCouponsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CollectGoodsCouponsHolder holder, final int position) {
        holder.couponsContent.setText(couponsDataList.get(position).getName());
        // The tag's background must be a GradientDrawable (a shape), or this cast throws. It is
        // mutated so that colouring it leaves the other tags drawn from the same shape alone.
        GradientDrawable shape_goods_identify = (GradientDrawable) holder.couponsContent.getBackground().mutate();
        // The colour is stored without a "#", so "ff5000" becomes "#ff5000"; a malformed value
        // makes Color.parseColor throw IllegalArgumentException.
        shape_goods_identify.setColor(Color.parseColor("#" + couponsDataList.get(position).getColor()));
    }


    @Override
    public int getItemCount() {
        // The count is capped at three: five coupons show 3 and two show 2, so positions 3 and
        // above are never bound.
        return couponsDataList.size() <= 3 ? couponsDataList.size() : 3;
    }

    public static class CollectGoodsCouponsHolder extends RecyclerView.ViewHolder {
        public TextView couponsContent;

        public CollectGoodsCouponsHolder(View itemView) {
            super(itemView);
            couponsContent = (TextView) itemView.findViewById(R.id.collect_goods_coupons);

        }

    }
}
