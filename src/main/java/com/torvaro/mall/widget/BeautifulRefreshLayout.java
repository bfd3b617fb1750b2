/*
 * Wraps SwipeRefreshLayout so that refresh listeners receive the layout itself.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container: a pull calls the listener, finishRefreshing ends the spinner.
 */
public class BeautifulRefreshLayout extends SwipeRefreshLayout {

    public interface BuautifulRefreshListener {
        void onRefresh(BeautifulRefreshLayout refreshLayout);
    }

    public BeautifulRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuautifulRefreshListener(final BuautifulRefreshListener listener) {
        // Replaces any earlier listener. The spinner keeps turning until finishRefreshing is
        // called.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(BeautifulRefreshLayout.this);
            }
        });
    }

    public void finishRefreshing() {
        setRefreshing(false);
    }
}
