/*
 * Turns a flat list of CategoryGoodsInfoBean into rows. Each bean's own type field is used
 * directly as the RecyclerView view type, onCreateViewHolder picks a layout from it, and
 * onBindViewHolder fills the row by checking which holder class it got. Only goods cells react to
 * taps: they open the bean's url through UrlJumpUtils and pass pageUrl as the referring page.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.CategoryGoodsInfoBean;
import com.torvaro.mall.utils.GlideUtils;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.torvaro.mall.viewholder.BannerViewHolder;
import com.torvaro.mall.viewholder.SingleImageViewHolder;

import java.util.List;

/**
 * The rows of a category page, by their type: 0 a goods cell (one of three columns), 1 a banner
 * of several images, 2 a child category's header, 3 a single image. It keeps the caller's list.
 */
public class CateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CategoryGoodsInfoBean> list;
    /**
     * Passed as the first argument of UrlJumpUtils.urlJump whenever a goods cell is tapped.
     */
    private String pageUrl;

    public CateListAdapter(Context context, int type, List<CategoryGoodsInfoBean> list, String pageUrl) {
        this.context = context;
        this.list = list;
        this.pageUrl = pageUrl;
    }

    @Override
    public int getItemViewType(int position) {
        // The raw type is returned unchecked, so 0 and any value outside 1 to 3 (for example 7)
        // fall through to the goods layout.
        return list.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 1:
                return new BannerViewHolder(inflater.inflate(R.layout.cate_list_banner_item, parent, false));
            case 2:
                return new HeaderHolder(inflater.inflate(R.layout.cate_list_header_item, parent, false));
            case 3:
                return new SingleImageViewHolder(inflater.inflate(R.layout.cate_list_image_item, parent, false));
            // Covers type 0 and every unknown type, so those beans are always drawn as goods
            // cells.
            default:
                return new GoodsHolder(inflater.inflate(R.layout.cate_list_goods_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryGoodsInfoBean bean = list.get(position);
        // Dispatch is by holder class, which always matches what onCreateViewHolder built for this
        // type. A single-image row shows only the first banner entry, so its banner list needs at
        // least one element; a header row shows only the name.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).setData(bean.banner);
        } else if (holder instanceof SingleImageViewHolder) {
            ((SingleImageViewHolder) holder).setData(bean.banner.get(0));
        } else if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).nameView.setText(bean.name);
        } else {
            GoodsHolder goodsHolder = (GoodsHolder) holder;
            goodsHolder.nameView.setText(bean.name);
            GlideUtils.showImage(context, bean.image, goodsHolder.imageView);
            goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty url makes the tap do nothing.
                    if (!TextUtils.isEmpty(bean.url)) {
                        UrlJumpUtils.urlJump(pageUrl, context, bean.url);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the child category's title view, looked up once.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        HeaderHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.cate_header_name);
        }
    }

    /**
     * Caches the image and name views of one goods cell.
     */
    static class GoodsHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        GoodsHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.cate_goods_img);
            nameView = (TextView) itemView.findViewById(R.id.cate_goods_name);
        }
    }
}
