/*
 * getItemOffsets reserves a strip of size() pixels after every item, and onDraw paints the
 * drawable into that strip for each attached child. Both use the same orientation test and size,
 * so the painting stays inside the reserved space.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：draws the given drawable under each row (orientation 0, a vertical list) or right of
 * each column (any other value).
 */
public class ItemDecorationDivider extends RecyclerView.ItemDecoration {

	private final Drawable divider;
	private final int orientation;

	public ItemDecorationDivider(Context context, int drawableId, int orientation) {
		divider = ContextCompat.getDrawable(context, drawableId);
		this.orientation = orientation;
	}

	/**
	 * Uses the intrinsic height for rows and the intrinsic width for columns. A drawable with no
	 * intrinsic size, which reports -1 as a colour drawable does, or with size 0 still gets a 1px
	 * strip.
	 */
	private int size() {
		int s = orientation == 0 ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
		return s > 0 ? s : 1;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == 0) {
			outRect.set(0, 0, 0, size());
		} else {
			outRect.set(0, 0, size(), 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (orientation == 0) {
				// The strip starts at the child's bottom edge, inside the offset reserved below
				// it, and spans the parent's width less its padding.
				int top = child.getBottom();
				divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
			} else {
				int left = child.getRight();
				// A vertical strip on the right of the child, exactly as tall as the child.
				divider.setBounds(left, child.getTop(), left + size(), child.getBottom());
			}
			divider.draw(c);
		}
	}
}
