/*
 * Pans a line chart sideways by finger drags, moving the given matrix by each step's horizontal
 * travel and redrawing the chart.
 */
package com.torvaro.mall.utils;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Drags the chart sideways: each move shifts the chart's touch matrix by the finger's horizontal
 * travel and redraws the chart.
 */
public class StatisticsTouchListener<T extends LineChart> implements View.OnTouchListener {

	private T chart;
	private Matrix touchMatrix;
	private float lastX;

	public StatisticsTouchListener(T chart, Matrix touchMatrix) {
		this.chart = chart;
		this.touchMatrix = touchMatrix;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Remembers where the drag starts, so the first move has a point to measure from.
				lastX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only x moves: a touch down at 100 and a move to 130 shift the matrix 30 px
				// right, and lastX then becomes 130.
				touchMatrix.postTranslate(event.getX() - lastX, 0);
				lastX = event.getX();
				chart.invalidate();
				break;
		}
		// Every event is consumed, so the chart's own touch handling never sees these gestures.
		return true;
	}
}
