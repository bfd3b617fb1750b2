// Stand-in for MPAndroidChart 1.x's charts.LineChart (no registry serves this early API). The chart
// renderer is not rebuilt: this is a plain View that keeps the data and marker it is given, offers
// the touch matrix, and takes the drawing options without using them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.renderer.Transformer;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public class LineChart extends View {

    protected Transformer mTrans = new Transformer();
    private final XLabels mXLabels = new XLabels();
    private final YLabels mYLabels = new YLabels();
    private final Legend mLegend = new Legend();
    private LineData mData;
    private MarkerView mMarkerView;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the data and asks for a redraw; the library's setData also works out the value
     * ranges the chart is drawn against.
     */
    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public XLabels getXLabels() {
        return mXLabels;
    }

    public YLabels getYLabels() {
        return mYLabels;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setStartAtZero(boolean enabled) {
    }

    public void setDrawYValues(boolean enabled) {
    }

    public void setDrawBorder(boolean enabled) {
    }

    public void setDragOffsetX(float offset) {
    }

    public void setDescription(String desc) {
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setDrawVerticalGrid(boolean enabled) {
    }

    public void setDrawHorizontalGrid(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setGridWidth(float width) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
    }

    public void setDrawLegend(boolean enabled) {
    }

    /**
     * Returns at once and changes nothing; the library's animateX animates the chart along the x
     * axis over durationMillis.
     */
    public void animateX(int durationMillis) {
    }
}
