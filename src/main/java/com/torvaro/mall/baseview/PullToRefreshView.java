/*
 * Lays its children out vertically and watches touches on their way down to detect an upward drag
 * at the end of its first child. onInterceptTouchEvent records where a gesture starts and takes
 * the gesture over once the finger has moved up more than PULL_DISTANCE while atBottom() holds.
 * onTouchEvent checks the same condition on release and then calls footerRefresh. On first use,
 * footerRefresh adds a loading TextView below the content; it then shows that view and calls the
 * listener. refreshing blocks repeated calls until onFooterRefreshComplete clears it and hides the
 * footer again.
 */
package com.torvaro.mall.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 上拉加载更多：a drag up past the end of the list (an AbsListView or ScrollView child) calls the
 * footer listener and shows the footer until onFooterRefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_DISTANCE = 60;

	private OnFooterRefreshListener footerListener;
	private boolean headerRefresh = true;
	private boolean refreshing;
	private float downY;
	private TextView footer;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setHeaderRefrush(boolean enable) {
		headerRefresh = enable;
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		if (footer != null) {
			footer.setVisibility(GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A down at y=500 and a move to y=430 gives 70, more than 60 pixels. Once the child is
			// at its end, the rest of the gesture goes to onTouchEvent and the child receives a
			// cancel.
			return downY - ev.getY() > PULL_DISTANCE && atBottom();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && downY - ev.getY() > PULL_DISTANCE && atBottom()) {
			footerRefresh();
		}
		// Returning true keeps this view receiving the rest of a gesture it has taken, which it
		// needs in order to see ACTION_UP.
		return true;
	}

	private boolean atBottom() {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		if (child instanceof AbsListView) {
			AbsListView list = (AbsListView) child;
			return list.getCount() == 0 || list.getLastVisiblePosition() >= list.getCount() - 1;
		}
		if (child instanceof ScrollView) {
			ScrollView sv = (ScrollView) child;
			// A ScrollView counts as at its end when its scroll offset plus its visible height
			// reaches its content's height. An empty list, an empty ScrollView, or any other kind
			// of child always counts as being at the end.
			return sv.getChildCount() == 0 || sv.getScrollY() + sv.getHeight() >= sv.getChildAt(0).getHeight();
		}
		return true;
	}

	private void footerRefresh() {
		if (refreshing || footerListener == null) {
			return;
		}
		refreshing = true;
		if (footer == null) {
			footer = new TextView(getContext());
			footer.setGravity(Gravity.CENTER);
			footer.setText("加载中...");
			addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		footer.setVisibility(VISIBLE);
		footerListener.onFooterRefresh(this);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
