/*
 * Holds the items a wheel shows, plus the text size and colour it should use. Each item's text is
 * its string value.
 */
package com.torvaro.mall.wheel;

import android.content.Context;

import java.util.List;

/**
 * 滚轮的数据：列表中每一项的文字，以及显示的字号与颜色
 */
public class ListWheelAdapter<T> {

	private final Context context;
	private final List<T> items;
	/**
	 * Both stay 0 until they are set, and WheelView treats 0 as unset for size and for colour.
	 */
	private int textSize;
	private int textColor;

	public ListWheelAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items.size();
	}

	public CharSequence getItemText(int index) {
		// A null item shows as "null".
		return String.valueOf(items.get(index));
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getTextColor() {
		return textColor;
	}
}
