/*
 * Callback through which a listener learns the position of a selected item.
 */
package com.torvaro.mall.control;

public interface IRhythmItemListener {
	public void onSelected(int position);
}
