/*
 * Flattens server blocks into Row entries. Goods, group and image blocks become one row per card;
 * banner, cates and overseas blocks become one row holding the whole block; unknown types and
 * blocks without items are dropped. addBlocks appends a page and clear resets everything. The
 * noMore flag from the latest call decides whether a footer follows the rows, or, when there are
 * no rows at all, whether a single empty-view row is shown. Binding hands the row's block or card
 * to the matching holder, and recycled BaseHolder views drop their images.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torvaro.mall.R;
import com.torvaro.mall.adapter.holder.BannerViewHolder;
import com.torvaro.mall.adapter.holder.BaseHolder;
import com.torvaro.mall.adapter.holder.BuyOverSeasCardHolder;
import com.torvaro.mall.adapter.holder.DiscoverCatesHolder;
import com.torvaro.mall.adapter.holder.EmptyViewHolder;
import com.torvaro.mall.adapter.holder.FootViewHolder;
import com.torvaro.mall.adapter.holder.GoodsCardHolder;
import com.torvaro.mall.adapter.holder.GroupPurchaseCardHolder;
import com.torvaro.mall.adapter.holder.ImageHolder;
import com.torvaro.mall.bean.BannerBean;
import com.torvaro.mall.bean.Card;
import com.torvaro.mall.bean.DiscoverDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页/有好货卡片列表: 每个块按类型展开成行, 商品、拼团、图片块每张卡片一行
 */
public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The values are used directly as view types. TYPE_FOOT and TYPE_EMPTY are never returned by
     * typeOf; only getItemViewType assigns them, from the position.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_CATES = 1;
    private static final int TYPE_GOODS = 2;
    private static final int TYPE_GROUP = 3;
    private static final int TYPE_IMAGE = 4;
    private static final int TYPE_OVERSEAS = 5;
    private static final int TYPE_FOOT = 6;
    private static final int TYPE_EMPTY = 7;

    private Context context;
    private Fragment fragment;
    private String pageUrl;
    /**
     * Rows pile up across addBlocks calls until clear empties them.
     */
    private List<Row> rows = new ArrayList<>();
    /** 没有更多数据时显示底部 */
    private boolean noMore;

    public DiscoverAdapter(Context context, Fragment fragment, String pageUrl) {
        this.context = context;
        this.fragment = fragment;
        this.pageUrl = pageUrl;
    }

    /**
     * noMore is reset as well, so neither the empty view nor the footer shows while a reload is
     * under way.
     */
    public void clear() {
        rows.clear();
        noMore = false;
        notifyDataSetChanged();
    }

    /**
     * Each call overwrites noMore. For example, blocks [banner with 3 items, goods with 2 cards,
     * "video" with 1 item] add 3 rows: one banner row and two goods rows, while "video" is
     * dropped.
     */
    public void addBlocks(List<DiscoverDataBean.Block> blocks, boolean noMore) {
        this.noMore = noMore;
        if (blocks != null) {
            for (DiscoverDataBean.Block block : blocks) {
                int type = typeOf(block.type);
                // Blocks with a null or empty item list are skipped as well, so a block row always
                // has at least one card.
                if (type < 0 || block.items == null || block.items.isEmpty()) {
                    continue;
                }
                if (type == TYPE_GOODS || type == TYPE_GROUP || type == TYPE_IMAGE) {
                    for (Card card : block.items) {
                        rows.add(new Row(type, block, card));
                    }
                } else {
                    // Block-level rows carry a null card, and binding reads block.items for them.
                    rows.add(new Row(type, block, null));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matching is exact and case-sensitive; a null or unknown type gives -1.
     */
    private static int typeOf(String type) {
        if ("banner".equals(type)) return TYPE_BANNER;
        if ("cates".equals(type)) return TYPE_CATES;
        if ("goods".equals(type)) return TYPE_GOODS;
        if ("group".equals(type)) return TYPE_GROUP;
        if ("image".equals(type)) return TYPE_IMAGE;
        if ("overseas".equals(type)) return TYPE_OVERSEAS;
        return -1;
    }

    @Override
    public int getItemCount() {
        // With no rows: 1 when noMore (the empty view), else 0 while still loading. With rows, 5
        // rows and noMore give 6, and position 5 is the footer.
        if (rows.isEmpty()) {
            // 加载完仍没有卡片时显示空页面
            return noMore ? 1 : 0;
        }
        return rows.size() + (noMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With no rows the only position is 0, and it is the empty view.
        if (rows.isEmpty()) {
            return TYPE_EMPTY;
        }
        if (position >= rows.size()) {
            return TYPE_FOOT;
        }
        return rows.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_BANNER:
                return new BannerViewHolder(inflater.inflate(R.layout.banner_view_item, parent, false));
            case TYPE_CATES:
                return new DiscoverCatesHolder(inflater.inflate(R.layout.discover_cates_item, parent, false));
            case TYPE_GOODS:
                return GoodsCardHolder.getHolder(context, parent, pageUrl, fragment);
            case TYPE_GROUP:
                return GroupPurchaseCardHolder.getHolder(context, parent, pageUrl, fragment);
            case TYPE_IMAGE:
                return ImageHolder.getHolder(context, parent, pageUrl, fragment);
            case TYPE_OVERSEAS:
                return new BuyOverSeasCardHolder(inflater.inflate(R.layout.buy_overseas_card, parent, false), pageUrl, context);
            case TYPE_FOOT:
                return FootViewHolder.getHolder(context, parent);
            default:
                return new EmptyViewHolder(inflater.inflate(R.layout.empty_view_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen from the position, so the footer and empty positions never read
        // rows.
        switch (getItemViewType(position)) {
            case TYPE_BANNER:
                // The banner list is rebuilt on every bind from the block's cards, and every entry
                // gets the block's height.
                List<BannerBean> banners = new ArrayList<>();
                for (Card card : rows.get(position).block.items) {
                    BannerBean bannerBean = new BannerBean();
                    bannerBean.image = card.image;
                    bannerBean.url = card.url;
                    bannerBean.height = rows.get(position).block.height;
                    banners.add(bannerBean);
                }
                ((BannerViewHolder) holder).setData(banners);
                break;
            case TYPE_CATES:
                ((DiscoverCatesHolder) holder).setData(rows.get(position).block.items, position);
                break;
            case TYPE_GOODS:
                ((GoodsCardHolder) holder).setData(rows.get(position).card);
                break;
            case TYPE_GROUP:
                ((GroupPurchaseCardHolder) holder).setData(rows.get(position).card);
                break;
            case TYPE_IMAGE:
                ((ImageHolder) holder).setData(rows.get(position).card);
                break;
            case TYPE_OVERSEAS:
                ((BuyOverSeasCardHolder) holder).initData(rows.get(position).block);
                break;
            case TYPE_FOOT:
                ((FootViewHolder) holder).setBottom();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only BaseHolder subclasses release their images; other holders are left as they are.
        if (holder instanceof BaseHolder) {
            ((BaseHolder) holder).removeImage();
        }
    }

    /**
     * One flattened line of the list: the view type, its source block, and for per-card types the
     * card itself.
     */
    private static class Row {
        int type;
        DiscoverDataBean.Block block;
        Card card;

        Row(int type, DiscoverDataBean.Block block, Card card) {
            this.type = type;
            this.block = block;
            this.card = card;
        }
    }
}
