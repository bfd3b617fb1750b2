// Stand-in for MPAndroidChart 1.x's data.LineData (no registry serves this early API): the x labels
// and the data sets of a line chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData {

    private final ArrayList<String> mXVals;
    private final ArrayList<LineDataSet> mDataSets;

    /**
     * Only stores both lists; the library's constructor also works out the y range over all the
     * data sets.
     */
    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public ArrayList<String> getXVals() {
        return mXVals;
    }

    public ArrayList<LineDataSet> getDataSets() {
        return mDataSets;
    }
}
