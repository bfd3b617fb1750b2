/*
 * Lists stores in the card_shop_list layout, showing each store's name and a mark when the store
 * is subscribed. A tap opens that store's own store_url through UrlJumpUtils, so the caller sets
 * no listener. A null list gives zero rows.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.StoreBean;
import com.torvaro.mall.utils.UrlJumpUtils;

import java.util.List;

/**
 * Stores found by a search; a tap opens the store.
 */
public class StoreFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<StoreBean> stores;

    public StoreFragmentAdapter(Context context, List<StoreBean> stores) {
        this.context = context;
        this.stores = stores;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.card_shop_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so that the click listener keeps the store bound at this moment. A rebind replaces
        // the listener along with the store.
        final StoreBean bean = stores.get(position);
        ((TextView) holder.itemView.findViewById(R.id.shop_name)).setText(bean.getStore_name());
        // The visibility is set both ways on every bind, because a recycled row may still show the
        // previous store's mark.
        holder.itemView.findViewById(R.id.shop_subscribe).setVisibility(bean.isSubscribe() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(context, bean.getStore_url());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stores == null ? 0 : stores.size();
    }
}
