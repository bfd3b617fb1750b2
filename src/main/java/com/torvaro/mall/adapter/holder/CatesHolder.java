/*
 * Hosts a horizontal category strip inside a list row and mirrors its scrolling through EventBus.
 * Each scroll of the strip posts its dx, dy, the strip view and the row position in one reused
 * OnNavigationChangeEvent. Incoming OnNavigationTopChangeEvetn offsets scroll this strip by the
 * same amount. setData fills the strip for a row, or hides it when the row has no categories.
 */
package com.torvaro.mall.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvaro.mall.R;
import com.torvaro.mall.SpecialTopicActivity;
import com.torvaro.mall.adapter.NavigationTitleAdapter;
import com.torvaro.mall.bean.CateItem;
import com.torvaro.mall.bean.TopicParam;
import com.torvaro.mall.event.OnNavigationChangeEvent;
import com.torvaro.mall.event.OnNavigationTopChangeEvetn;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CatesHolder extends RecyclerView.ViewHolder {
    List<CateItem> cateItems = new ArrayList<CateItem>();
    NavigationTitleAdapter adapter = null;
    OnNavigationChangeEvent onNavigationChangeEvent = new OnNavigationChangeEvent(SpecialTopicActivity.class.getSimpleName());
    /**
     * -1 until setData binds a row that has categories.
     */
    int cateItemPosition = -1;
    /**
     * Field initializers run after super(viewItem), so itemView is already set when this lookup
     * happens.
     */
    RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

    public CatesHolder(View viewItem) {
        super(viewItem);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new NavigationTitleAdapter(viewItem.getContext(), cateItems, SpecialTopicActivity.class.getSimpleName());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is posted while the strip is empty.
                if (adapter.getItemCount() > 0) {
                    onNavigationChangeEvent.dx = dx;
                    onNavigationChangeEvent.dy = dy;
                    // With -1 the event keeps whatever position it carried from an earlier post.
                    if (cateItemPosition != -1) {
                        onNavigationChangeEvent.cateItemPosition = cateItemPosition;
                    }
                    onNavigationChangeEvent.view = recyclerView;
                    EventBus.getDefault().post(onNavigationChangeEvent);
                    int location[] = new int[2];
                    recyclerView.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    LogUtils.e("navigation_top", y + "");
                }
            }
        });
        // Registration makes onNavigationTopChange receive scroll requests aimed at this strip.
        // The holder leaves the bus while its row is off the window (and when the screen closes)
        // and joins it again when the row comes back.
        EventBus.getDefault().register(this);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // EventBus rejects registering the same subscriber twice, and the constructor has
                // already registered this holder, so the check matters on the first attach.
                if (!EventBus.getDefault().isRegistered(CatesHolder.this)) {
                    EventBus.getDefault().register(CatesHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(CatesHolder.this);
            }
        });
    }

    @Subscribe
    public void onNavigationTopChange(OnNavigationTopChangeEvetn evetn) {
        //监听navigation标签需要移动的距离和方向
        recyclerView.scrollBy(evetn.dx, evetn.dy);
        // Removing the event keeps it from being delivered again if it was posted as sticky.
        EventBus.getDefault().removeStickyEvent(evetn);
    }

    public void setData(TopicParam param, int position) {
        if (param.cate != null && param.cate.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            cateItemPosition = position;
            // The row position is stored before update, so the next scroll post carries it.
            adapter.update(param.cate);
        } else {
            // The adapter keeps its earlier categories while the strip is hidden.
            recyclerView.setVisibility(View.GONE);
        }
    }
}
