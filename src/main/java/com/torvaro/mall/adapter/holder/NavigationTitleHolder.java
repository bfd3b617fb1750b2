/*
 * Holds a row containing a horizontal strip of category titles. The strip is driven by a
 * NavigationTitleAdapter created once in the constructor, and setData passes each new list to the
 * adapter's update.
 */
package com.torvaro.mall.adapter.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.mall.R;
import com.torvaro.mall.SpecialTopicActivity;
import com.torvaro.mall.adapter.NavigationTitleAdapter;
import com.torvaro.mall.bean.CateItem;
import com.torvaro.mall.widget.MyLayoutManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class NavigationTitleHolder extends RecyclerView.ViewHolder {
    RecyclerView recyclerView;
    List<CateItem> cateItems;
    NavigationTitleAdapter adapter = null;
    private WeakReference<Context> context;

    public NavigationTitleHolder(View itemView, Context context) {
        super(itemView);
        // The weak reference is read right away, while the constructor's strong parameter still
        // keeps the context alive.
        this.context = new WeakReference<Context>(context);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new NavigationTitleAdapter(this.context.get(), cateItems, SpecialTopicActivity.class.getSimpleName());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Inflates with the parent for layout params but does not attach; RecyclerView adds the view
     * itself.
     */
    public static NavigationTitleHolder getHolder(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.navigation_title_item, parent, false);
        return new NavigationTitleHolder(v, context);
    }

    public void setData(List<CateItem> cateItems) {
        adapter.update(cateItems);
    }
}
