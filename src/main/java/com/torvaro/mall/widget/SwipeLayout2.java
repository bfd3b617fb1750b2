/*
 * Adds nothing to SwipeLayout except the constructor that inflation uses, so all behaviour comes
 * from the library.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.swipe.SwipeLayout;

/**
 * The row's swipe layout: the surface slides to show the actions behind it.
 */
public class SwipeLayout2 extends SwipeLayout {

    public SwipeLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
