/*
 * Declares two callbacks that pass on a RecyclerView's scroll offsets and its scroll-state changes
 * to whoever implements them.
 */
package com.torvaro.mall.listener;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewScrollListener {
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy);

    public void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState);
}
