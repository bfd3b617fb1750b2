/*
 * Hosts a horizontal category strip and keeps its scrolling in step with a navigation strip
 * through EventBus. Each scroll of this strip posts an OnNavigationChangeEvent, and each
 * OnNavigationTopChangeEvetn it receives scrolls this strip by the same offset. setData fills the
 * adapter and records the row's position, which is carried along in the posted events.
 */
package com.torvaro.mall.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvaro.mall.R;
import com.torvaro.mall.adapter.DiscoverItemCateAdapter;
import com.torvaro.mall.bean.Card;
import com.torvaro.mall.bean.DiscoverDataBean;
import com.torvaro.mall.event.OnNavigationChangeEvent;
import com.torvaro.mall.event.OnNavigationTopChangeEvetn;
import com.torvaro.mall.fragment.DiscoverFragment;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品分类
 */
public class DiscoverCatesHolder extends RecyclerView.ViewHolder {

    RecyclerView recyclerView;
    List<DiscoverDataBean.Item> items = new ArrayList<>();
    DiscoverItemCateAdapter adapter = null;

    /**
     * One event object per holder, reused and overwritten on every scroll instead of creating a
     * new one each time.
     */
    OnNavigationChangeEvent onNavigationChangeEvent = new OnNavigationChangeEvent(DiscoverFragment.class.getSimpleName());

    /**
     * 记录导航RecyclerView的位置
     */
    int cateItemPosition = -1;

    public DiscoverCatesHolder(View viewItem) {
        super(viewItem);
        recyclerView = (RecyclerView)itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new DiscoverItemCateAdapter(viewItem.getContext(),items);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(adapter.getItemCount()>0) {//有数据时才发送滚动事件
                    onNavigationChangeEvent.dx = dx;
                    onNavigationChangeEvent.dy = dy;
                    // Stays -1 until setData receives a non-empty list; until then the event keeps
                    // the cateItemPosition it was built with.
                    if (cateItemPosition != -1) {
                        onNavigationChangeEvent.cateItemPosition = cateItemPosition;
                    }
                    onNavigationChangeEvent.view = recyclerView;
                    EventBus.getDefault().post(onNavigationChangeEvent);

                    // The on-screen position is read only so that its y value can be logged.
                    int locationCoors[] = new int[2];
                    recyclerView.getLocationOnScreen(locationCoors);
                    int x = locationCoors[0];
                    int y = locationCoors[1];
                    LogUtils.e("navigation_top", y + "");
                }
            }
        });
        // Each holder instance registers itself, so every live instance receives the
        // top-navigation scrolls. It leaves the bus while its row is off the window (and when the
        // screen closes) and joins it again when the row comes back.
        EventBus.getDefault().register(this);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(DiscoverCatesHolder.this)) {
                    EventBus.getDefault().register(DiscoverCatesHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(DiscoverCatesHolder.this);
            }
        });
    }

    /**
     * Applies the other strip's dx and dy as a relative scroll. removeStickyEvent then drops the
     * event if it was posted as sticky, so a holder that registers again on reattach does not
     * receive it a second time.
     */
    @Subscribe
    public void onNavigationTopChange(OnNavigationTopChangeEvetn event){
        recyclerView.scrollBy(event.dx, event.dy);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * A null or empty list hides the strip and leaves both cateItemPosition and the adapter's
     * contents as they were.
     */
    public void setData(List<Card> items, int itemPosition) {
        if (items == null || items.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            cateItemPosition = itemPosition;
            adapter.update(items);
        }
    }
}
