/*
 * LineChart subclass that exposes the chart's protected Transformer, letting outside code map
 * between chart values and screen pixels.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.renderer.Transformer;

public class MyChart extends LineChart {

	public MyChart(Context context) {
		super(context);
	}

	public MyChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Transformer getTrans() {
		return mTrans;
	}

}
