/*
 * Drives the horizontal category tab strip on the discover screen, where a selected tab shows its
 * marker view and red text. A click clears every item's flag and flags the clicked one. It then
 * posts the item's id on EventBus, rebinds all tabs through update, and finally posts a scroll
 * offset of one tab width. update computes the shared tab width itemW, so it has to run before
 * tabs are laid out.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.DiscoverDataBean;
import com.torvaro.mall.event.DiscoverCateListScrollEvent;
import com.torvaro.mall.event.OnSelectCateChangeEvent;
import com.torvaro.mall.fragment.DiscoverFragment;
import com.torvaro.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发现页面tab导航适配器
 */

public class DiscoverTopCatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so all instances of this adapter share one list; the constructor and update both
     * replace it.
     */
    static List<DiscoverDataBean.Item> items = new ArrayList<DiscoverDataBean.Item>();
    /**
     * Tab width in pixels; zero until update first runs.
     */
    int itemW;
    /**
     * Reused for every scroll post; only dx changes.
     */
    DiscoverCateListScrollEvent discoverCateListScrollEvent = new DiscoverCateListScrollEvent();
    int lastSelectPosition = 0;//上次选中的标签的位置
    /**
     * One instance is reused for every selection post; only cate_id changes between posts.
     */
    OnSelectCateChangeEvent event = new OnSelectCateChangeEvent(DiscoverFragment.class.getSimpleName());
    private WeakReference<Context> context;


    public DiscoverTopCatesAdapter(Context context, List<DiscoverDataBean.Item> items) {
        this.items = items;
        this.context = new WeakReference<Context>(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false);
        return new NavigationTitleItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NavigationTitleItemHolder) holder).setData(items.get(position));
    }

    public void update(List<DiscoverDataBean.Item> cateItems) {
        this.items = cateItems;
        int w = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        // Up to five tabs split the screen width evenly, so 1080 px over 3 tabs gives 360 each.
        // Six or more, or an empty list, use width / 4.5 (1080 gives 240), so about four and a
        // half tabs fit on screen. The size check also keeps an empty list from dividing by zero.
        if (cateItems.size() <= 5 && cateItems.size() > 0) {
            itemW = w / cateItems.size();
        } else {
            itemW = (int) (w / 4.5);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 判断点击后是否需要平移
     */
    public boolean isShouldMove(View v) {
        int position[] = new int[2];
        v.getLocationOnScreen(position);
        int screenWidth = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        discoverCateListScrollEvent.dx = 0;
        // Uses the tab's left edge on screen. With a 1080 px screen and itemW 240, a tab at x 900
        // gives 900 + 240 >= 1080, so dx is 240. A tab at x 200 gives 200 - 240 <= 0, so dx is
        // -240. The second test runs last and wins when both hold. Otherwise dx stays 0 and is
        // still posted, and the method always returns true.
        if (position[0] + itemW >= screenWidth) {
            discoverCateListScrollEvent.dx = itemW;
        }
        if (position[0] - itemW <= 0) {
            discoverCateListScrollEvent.dx = -itemW;
        }
        EventBus.getDefault().post(discoverCateListScrollEvent);
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearLastSelectState(int lastSelectPosition) {
        // Clears every item's flag so only the item set in the click handler stays selected.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isSelect = false;
        }
    }

    class NavigationTitleItemHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        View brink;
        View ll_content;

        public NavigationTitleItemHolder(View itemView) {
            super(itemView);
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.brink = itemView.findViewById(R.id.brink);
            this.ll_content = itemView.findViewById(R.id.ll_content);
        }

        public void setData(final DiscoverDataBean.Item cateItem) {
            ll_content.getLayoutParams().width = itemW;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: clear first, then flag this item and post its id. Rebinding
                    // through update lets every tab redraw its colours before the scroll offset is
                    // posted.
                    clearLastSelectState(lastSelectPosition);
                    cateItem.isSelect = true;
                    lastSelectPosition = getAdapterPosition();
                    event.cate_id = cateItem.id;
                    EventBus.getDefault().post(event);
                    update(items);
                    isShouldMove(itemView);
                }
            });
            this.tv_title.setText(cateItem.name);
            if (cateItem.isSelect) {
                this.brink.setVisibility(View.VISIBLE);
                this.tv_title.setTextColor(itemView.getResources().getColor(R.color.normal_red));
            } else {
                this.brink.setVisibility(View.INVISIBLE);
                this.tv_title.setTextColor(itemView.getResources().getColor(R.color.black_other));
            }
        }
    }
}
