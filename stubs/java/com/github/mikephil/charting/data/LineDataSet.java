// Stand-in for MPAndroidChart 1.x's data.LineDataSet (no registry serves this early API): keeps its
// entries; the label and the style setters are taken and ignored, as nothing is drawn.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet {

    private final ArrayList<Entry> mYVals;

    public LineDataSet(ArrayList<Entry> yVals, String label) {
        mYVals = yVals;
    }

    public ArrayList<Entry> getYVals() {
        return mYVals;
    }

    public void setLineWidth(float width) {
    }

    public void setCircleSize(float size) {
    }

    public void setColor(int color) {
    }

    public void setCircleColor(int color) {
    }

    public void setFillColor(int color) {
    }

    public void setHighLightColor(int color) {
    }
}
