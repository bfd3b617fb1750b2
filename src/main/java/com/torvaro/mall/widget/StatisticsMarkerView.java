/*
 * A chart marker whose layout must contain tv_marker; the constructor looks the view up once.
 * refreshContent writes the touched entry's value through String.valueOf, so a value of 3 shows as
 * 3.0.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;
import com.torvaro.mall.R;

/**
 * 点击气泡：显示被点中的那一天的数值
 */
public class StatisticsMarkerView extends MarkerView {

	private TextView content;

	public StatisticsMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		content = (TextView) findViewById(R.id.tv_marker);
	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		content.setText(String.valueOf(e.getVal()));
	}
}
