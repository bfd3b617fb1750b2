/*
 * Only the (context, spanCount) constructor exists, so the grid is always the default vertical
 * one, and auto-measure is set once at construction.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid manager that measures all its rows, so a wrap_content RecyclerView inside a scroll view
 * shows every row (RecyclerView's auto-measure does this).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
