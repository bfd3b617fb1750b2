/*
 * Lists goods found by a search, each row showing the goods name and its price after a "¥" sign.
 * Rows use an anonymous ViewHolder, so every bind looks its TextViews up again with findViewById.
 * Taps go to an optional OnRecyclerViewItemClickListener, which receives only a position, an index
 * into the same goods list.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.SearchGoodsBean;
import com.torvaro.mall.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * Goods found by the older search screen: name and price; taps are reported by position.
 */
public class SearchProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SearchGoodsBean> goods;
    /**
     * May stay null; taps are then ignored.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public SearchProductAdapter(Context context, List<SearchGoodsBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_product_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SearchGoodsBean bean = goods.get(position);
        ((TextView) holder.itemView.findViewById(R.id.goods_name)).setText(bean.getGoods_name());
        ((TextView) holder.itemView.findViewById(R.id.goods_price)).setText("¥" + bean.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) {
                    // The position is read at click time instead of being captured at bind time,
                    // so it stays right after items move. It is RecyclerView.NO_POSITION (-1) when
                    // the row no longer belongs to the adapter, and that value is passed on as it
                    // is.
                    onRecyclerViewItemClickListener.onRecyclerViewItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // goods must not be null here, because this count has no null check.
        return goods.size();
    }
}
