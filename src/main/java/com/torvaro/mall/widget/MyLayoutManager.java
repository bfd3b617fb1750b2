/*
 * A LinearLayoutManager that overrides isAutoMeasureEnabled to always return true instead of
 * setting the flag, so a later setter call has no effect. Both constructors pass orientation and
 * reverse layout straight to the superclass.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌套在列表中的RecyclerView使用的LayoutManager, 按内容测量高度
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
    }

    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
