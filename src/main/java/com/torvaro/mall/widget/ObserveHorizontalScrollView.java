/*
 * Lets the user drag the content sideways and, on release, snaps it fully to the left or right
 * end, then tells the listener which image to show. Each move scrolls by the change in the
 * finger's x position since the last event. On release, the side is chosen from the drag direction
 * and from the scroll offset measured against the screen width.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.torvaro.mall.utils.DensityUtil;

public class ObserveHorizontalScrollView extends HorizontalScrollView {

	float currentx = 0;
	float downX = 0;

	// 设置图片，拖动到一定距离图片自动完整滚过
	public void setLoadTwoListener(IsLoadTwoListener listener) {
		this.isLoadTwoInterface = listener;
	}

	public IsLoadTwoListener isLoadTwoInterface;

	public interface IsLoadTwoListener {
		public void setFirstImage();
		public void loadTwoImage();
		public void setSecondImage();
	}

	public ObserveHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObserveHorizontalScrollView(Context context) {
		super(context);
	}

	public ObserveHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			currentx = ev.getX();
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A positive step means the finger moved left, so the content scrolls right by the
			// same number of pixels.
			float step = currentx - ev.getX();
			scrollTo((int) (getScrollX() + step), 0);
			currentx = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (downX - ev.getX() > 0) {
				// On a 1080-pixel-wide screen, a leftward release past scrollX 270 snaps right and
				// loads the second image, and a rightward release below scrollX 1890 snaps back
				// left. The listener must be set before the first release.
				if (getScrollX() > DensityUtil.getDisplyaMetrics(getContext()).widthPixels / 4) {// 向左滚动
					fullScroll(HorizontalScrollView.FOCUS_RIGHT);
					isLoadTwoInterface.loadTwoImage();
					isLoadTwoInterface.setSecondImage();
				} else {
					fullScroll(HorizontalScrollView.FOCUS_LEFT);
					isLoadTwoInterface.setFirstImage();
				}
			} else {// 向右滚动
				if (getScrollX() < DensityUtil.getDisplyaMetrics(getContext()).widthPixels * 7 / 4) {
					fullScroll(HorizontalScrollView.FOCUS_LEFT);
					isLoadTwoInterface.setFirstImage();
				} else {
					fullScroll(HorizontalScrollView.FOCUS_RIGHT);
					isLoadTwoInterface.setSecondImage();
				}
			}
		}
		return true;
	}

}
