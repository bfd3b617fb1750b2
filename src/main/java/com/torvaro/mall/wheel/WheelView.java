/*
 * A NumberPicker that takes its labels from a ListWheelAdapter, with one position per item counted
 * from 0 and no wrapping.
 */
package com.torvaro.mall.wheel;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

/**
 * 滚轮选择器：显示 ListWheelAdapter 的各项，上下滚动选择其中一项
 */
public class WheelView extends NumberPicker {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(ListWheelAdapter<?> adapter) {
		String[] texts = new String[adapter.getItemsCount()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = adapter.getItemText(i).toString();
		}
		// The old labels are cleared first so the picker never indexes an old, shorter array once
		// the new maximum is set.
		setDisplayedValues(null);
		setMinValue(0);
		// An empty adapter still leaves one position, 0, with no labels.
		setMaxValue(Math.max(0, texts.length - 1));
		setDisplayedValues(texts.length > 0 ? texts : null);
		setWrapSelectorWheel(false);
		// The picker's text size and colour setters exist only from Android 10, so older devices
		// keep the default look.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if (adapter.getTextSize() > 0) {
				// Converts sp to pixels: 16 sp at a scale of 2 becomes 32 px.
				setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(),
						getResources().getDisplayMetrics()));
			}
			if (adapter.getTextColor() != 0) {
				setTextColor(adapter.getTextColor());
			}
		}
	}

	public void setCurrentItem(int index) {
		// The index is the item's position, because the range starts at 0.
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}
}
