/*
 * Lists stores in a RecyclerView and, while useFooter is set, adds one row after them that shows
 * the load_more_footer layout. getItemCount and getItemViewType agree on this split: positions
 * below storeBeans.size() are stores, and the one position equal to it is the footer. Store rows
 * show the name and a subscribed mark, and their taps go by adapter position to an optional
 * listener. The footer row is inflated but never bound, and it never gets a click listener.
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
import com.torvaro.mall.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * Store rows (name, and "已关注" for a subscribed store), with a loading footer while the next page
 * comes.
 */
public class ShopListFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<StoreBean> storeBeans;
    /** the subscribed stores' list: every row is subscribed */
    private boolean isSubscribe;
    private boolean useFooter;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public ShopListFragmentAdapter(Context context, List<StoreBean> storeBeans, boolean isSubscribe) {
        this.context = context;
        this.storeBeans = storeBeans;
        this.isSubscribe = isSubscribe;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    /**
     * This setter does not notify the RecyclerView, so the caller has to call notifyDataSetChanged
     * or similar for the changed row count to show.
     */
    public void setUseFooter(boolean useFooter) {
        this.useFooter = useFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 stores and the footer on, getItemCount is 11: positions 0 to 9 are TYPE_ITEM and
        // position 10 is TYPE_FOOTER.
        return position < storeBeans.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.card_shop_list : R.layout.load_more_footer;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to fill. Without this return, storeBeans.get(size) would throw.
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        StoreBean bean = storeBeans.get(position);
        ((TextView) holder.itemView.findViewById(R.id.shop_name)).setText(bean.getStore_name());
        holder.itemView.findViewById(R.id.shop_subscribe)
                .setVisibility(isSubscribe || bean.isSubscribe() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) {
                    // Only store rows get this listener, so a reported position always indexes
                    // storeBeans, unless it is NO_POSITION for a detached row.
                    onRecyclerViewItemClickListener.onRecyclerViewItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return storeBeans.size() + (useFooter ? 1 : 0);
    }
}
