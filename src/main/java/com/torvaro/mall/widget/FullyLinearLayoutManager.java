/*
 * Only the context constructor exists, which gives the default vertical, non-reversed list, and
 * auto-measure is set once at construction.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list manager that measures all its rows, so a wrap_content RecyclerView inside a scroll
 * view shows every row (RecyclerView's auto-measure does this).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
