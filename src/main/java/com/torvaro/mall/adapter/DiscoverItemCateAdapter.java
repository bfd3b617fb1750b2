/*
 * Shows a row of category titles from the Card list handed in by update; tapping one opens its url
 * through UrlJumpUtils. The adapter starts empty, and update keeps the given list rather than
 * copying it, then redraws.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.Card;
import com.torvaro.mall.bean.DiscoverDataBean;
import com.torvaro.mall.utils.UrlJumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表中的商品分类导航, 每个分类是一张卡片, 点击打开卡片链接
 */
public class DiscoverItemCateAdapter extends RecyclerView.Adapter<DiscoverItemCateAdapter.CateHolder> {

    private Context context;
    /**
     * Starts empty, so the count is 0 until update is called.
     */
    private List<Card> cards = new ArrayList<>();

    /**
     * items为空列表, 分类数据由update传入
     */
    public DiscoverItemCateAdapter(Context context, List<DiscoverDataBean.Item> items) {
        this.context = context;
    }

    public void update(List<Card> cards) {
        // The list is kept by reference and must not be null, since getItemCount calls size on it;
        // later changes by the caller need another update or notify.
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public CateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context, not the stored one.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false);
        return new CateHolder(v);
    }

    @Override
    public void onBindViewHolder(CateHolder holder, int position) {
        final Card card = cards.get(position);
        holder.tv_title.setText(card.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(context, card.url);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class CateHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        CateHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            // INVISIBLE hides the brink view but keeps its space in the layout.
            itemView.findViewById(R.id.brink).setVisibility(View.INVISIBLE);
        }
    }
}
