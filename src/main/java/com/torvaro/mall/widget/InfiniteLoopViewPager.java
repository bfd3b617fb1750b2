/*
 * Builds on MyViewPager with touch handling that reaches the host through a Handler given together
 * with the adapter. dispatchTouchEvent sees each event before the pager's own handling and always
 * passes it on, so swiping keeps working. With no handler set it adds nothing.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torvaro.mall.MallApp;
import com.torvaro.mall.adapter.InfiniteLoopViewPagerAdapter;

/**
 * An endlessly looping banner pager. A finger on it stops the host's auto-scroll (MallApp.isDown,
 * pending what=0 ticks dropped); lifting it sends what=1 so the host starts the ticks again.
 */
public class InfiniteLoopViewPager extends MyViewPager {

	private Handler handler;

	public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be used in place of setAdapter for the auto-scroll to be coordinated; a plain
	 * setAdapter leaves handler null, so touches are not reported.
	 */
	public void setInfinateAdapter(Handler handler, InfiniteLoopViewPagerAdapter adapter) {
		this.handler = handler;
		setAdapter(adapter);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (handler != null) {
			MallApp app = (MallApp) getContext().getApplicationContext();
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					app.isDown = true;
					handler.removeMessages(0);
					break;
				case MotionEvent.ACTION_UP:
				// CANCEL is handled like UP, so a gesture taken over by a parent still clears
				// isDown and restarts the ticks.
				case MotionEvent.ACTION_CANCEL:
					app.isDown = false;
					handler.sendEmptyMessage(1);
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
