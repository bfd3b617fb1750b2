/*
 * Shows the products of one order in a RecyclerView. Each row gets the product image through
 * Glide, its name, its price formatted by the order_goodsPrice string resource and its count.
 * GoodsHolder looks up the four views once, when a row is created, and onBindViewHolder only fills
 * them. Every row opens the same orderUrl through UrlJumpUtils, so a tap on any product leads to
 * the same page whichever product was tapped.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.OrderBean;
import com.torvaro.mall.utils.UrlJumpUtils;

import java.util.List;

/**
 * 一个订单里的商品；点击商品打开订单详情（order_url）
 */
public class OrderGoodsAdapter extends RecyclerView.Adapter<OrderGoodsAdapter.GoodsHolder> {
    private Context context;
    private List<OrderBean.ProductEntity> products;
    private int orderId;
    private String orderUrl;

    public OrderGoodsAdapter(Context context, List<OrderBean.ProductEntity> products, int orderId, String orderUrl) {
        this.context = context;
        this.products = products;
        this.orderId = orderId;
        this.orderUrl = orderUrl;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(context).inflate(R.layout.order_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        OrderBean.ProductEntity product = products.get(position);
        Glide.with(context).load(product.image).into(holder.goodsImg);
        holder.goodsName.setText(product.name);
        // The price goes in as a format argument of order_goodsPrice, so the placeholder in that
        // resource decides how it is shown.
        holder.goodsPrice.setText(context.getResources().getString(R.string.order_goodsPrice, product.price));
        // A count of 3 is shown as "x3".
        holder.goodsCount.setText("x" + product.count);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(context, orderUrl);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null product list gives zero rows instead of a NullPointerException. onBindViewHolder
        // is then never called, so it needs no null check of its own.
        return products == null ? 0 : products.size();
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        ImageView goodsImg;
        TextView goodsName, goodsPrice, goodsCount;

        GoodsHolder(View itemView) {
            super(itemView);
            goodsImg = (ImageView) itemView.findViewById(R.id.order_goods_img);
            goodsName = (TextView) itemView.findViewById(R.id.order_goods_name);
            goodsPrice = (TextView) itemView.findViewById(R.id.order_goods_price);
            goodsCount = (TextView) itemView.findViewById(R.id.order_goods_count);
        }
    }
}
