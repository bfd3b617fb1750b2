/*
 * Hooks load-more into a SwipeRefreshLayout through a scroll listener attached to a RecyclerView
 * child. loadingMore is shared between the listener and setLoadMore: the listener sets it, and the
 * caller must clear it when the load ends or no further load ever starts.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新、上拉加载：a SwipeRefreshLayout whose RecyclerView child calls the load-more listener
 * when it is scrolled to its last row, once until setLoadMore(false).
 */
public class SwipeRefreshLoadLayout extends SwipeRefreshLayout {

	private LoadMoreListener loadMoreListener;
	private boolean loadingMore;

	public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setLoadMore(boolean loading) {
		loadingMore = loading;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// Only direct children reach onViewAdded, so a RecyclerView nested inside another child
		// never gets the listener.
		if (child instanceof RecyclerView) {
			((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					// dy > 0 means a downward scroll, and canScrollVertically(1) false means the
					// last row is reached. No load starts while a pull-to-refresh runs or when no
					// listener is set.
					if (dy > 0 && !recyclerView.canScrollVertically(1) && !loadingMore && !isRefreshing()
							&& loadMoreListener != null) {
						// The flag is set before the call, so a listener that causes more
						// onScrolled callbacks at once does not start a second load.
						loadingMore = true;
						loadMoreListener.loadMore();
					}
				}
			});
		}
	}

	public interface LoadMoreListener {
		void loadMore();
	}
}
