/*
 * Positions run as [tips, 0 or 1][products][footer, 0 or 1], and every lookup subtracts the tips
 * count to reach the product index. showEmptyTips turns the tips row on and setAddFooter turns the
 * footer on; neither can be turned off again. The tips and footer rows share one layout whose root
 * is a TextView and span the full width in a staggered grid.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.GridStoreCategrayBaseBean;
import com.torvaro.mall.bean.GridStoreProductBaseBean;
import com.torvaro.mall.utils.UrlJumpUtils;

import java.util.List;

/**
 * Goods grid: an optional "nothing found, recommended instead" header, the goods (a tap opens the
 * goods page) and an optional "no more" footer; header and footer span the whole row.
 */
public class GridThreeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TIPS = 0;
    private static final int TYPE_GOODS = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private List<GridStoreProductBaseBean> products;
    /**
     * Null means no tips row; any non-null value, even an empty one, shows it.
     */
    private String emptyKeyword;
    private boolean addFooter;

    public GridThreeProductAdapter(Context context, List<GridStoreCategrayBaseBean> cates, List<GridStoreProductBaseBean> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Shows that nothing matched the keyword above the (recommended) goods.
     */
    public void showEmptyTips(String keyword) {
        // A null keyword becomes "", so calling this always shows the tips row.
        emptyKeyword = keyword == null ? "" : keyword;
        notifyDataSetChanged();
    }

    public void setAddFooter() {
        addFooter = true;
        notifyDataSetChanged();
    }

    private int tipsCount() {
        return emptyKeyword == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < tipsCount()) {
            return TYPE_TIPS;
        }
        // With tips shown and 4 products, position 0 is tips, 1 to 4 are goods (product indexes 0
        // to 3), and 5 is the footer if one was added.
        return position - tipsCount() < products.size() ? TYPE_GOODS : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Tips and footer both inflate grid_product_tips, and binding casts its root to TextView.
        int layout = viewType == TYPE_GOODS ? R.layout.grid_product_item : R.layout.grid_product_tips;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // Full span applies only under StaggeredGridLayoutManager; with other layout managers the
        // params are of another type and are left alone.
        if (viewType != TYPE_GOODS && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
        }
        // A plain anonymous holder caches nothing, so binding looks up the goods views on every
        // call.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_TIPS) {
            ((TextView) holder.itemView).setText(context.getString(R.string.search_empty_tips, emptyKeyword));
        } else if (type == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(R.string.search_no_more);
        } else {
            // Subtracting tipsCount maps the position back to the product index.
            final GridStoreProductBaseBean bean = products.get(position - tipsCount());
            ((TextView) holder.itemView.findViewById(R.id.goods_name)).setText(bean.getGoods_name());
            ((TextView) holder.itemView.findViewById(R.id.goods_price)).setText("¥" + bean.getPrice());
            ((TextView) holder.itemView.findViewById(R.id.goods_profit))
                    .setText(context.getString(R.string.search_goods_profit, bean.getFencheng()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(context, bean.getGoods_url());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, 1 tips row, 10 products and a footer give 12 rows.
        return tipsCount() + products.size() + (addFooter ? 1 : 0);
    }
}
