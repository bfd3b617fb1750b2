/*
 * Scales design-pixel sizes and margins by the ratio of screen width to design width and writes
 * them into the view's layout params. The public methods only choose which params class to create
 * when the view has none yet.
 */
package com.torvaro.mall.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Sizes a view, and its margins (left, top, right, bottom), from the 640 px design width to the
 * screen, in the layout params of its parent's kind.
 */
public class UIResize {

	/**
	 * Rounds to the nearest pixel: 100 design px on a 1080 px wide screen gives 100 * 1.6875 =
	 * 168.75, which becomes 169.
	 */
	private static int scale(int designPx) {
		return Math.round(designPx * SPHelper.getScaleRate_W());
	}

	/**
	 * Reuses the view's own params when it has them, keeping their other fields. The fallback's 0
	 * by 0 size is always overwritten.
	 */
	private static void resize(View view, ViewGroup.LayoutParams fallback, int w, int h) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = fallback;
		}
		params.width = scale(w);
		// Height is scaled by the width ratio too, so the view keeps the design's proportions.
		params.height = scale(h);
		view.setLayoutParams(params);
	}

	/**
	 * Params that carry no margins are replaced by the fallback, and their other settings are
	 * lost.
	 */
	private static void resize(View view, ViewGroup.MarginLayoutParams fallback, int w, int h,
			int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		ViewGroup.MarginLayoutParams margins = params instanceof ViewGroup.MarginLayoutParams
				? (ViewGroup.MarginLayoutParams) params : fallback;
		margins.width = scale(w);
		margins.height = scale(h);
		margins.setMargins(scale(left), scale(top), scale(right), scale(bottom));
		view.setLayoutParams(margins);
	}

	public static void setLinearResizeUINew3(View view, int w, int h) {
		resize(view, new LinearLayout.LayoutParams(0, 0), w, h);
	}

	public static void setRelativeResizeUINew3(View view, int w, int h) {
		resize(view, new RelativeLayout.LayoutParams(0, 0), w, h);
	}

	public static void setRelativeResizeUINew3(View view, int w, int h, int left, int top, int right,
			int bottom) {
		resize(view, new RelativeLayout.LayoutParams(0, 0), w, h, left, top, right, bottom);
	}

	public static void setFrameResizeUINew3(View view, int w, int h) {
		resize(view, new FrameLayout.LayoutParams(0, 0), w, h);
	}

	public static void setFrameResizeUINew3(View view, int w, int h, int left, int top, int right,
			int bottom) {
		resize(view, new FrameLayout.LayoutParams(0, 0), w, h, left, top, right, bottom);
	}
}
