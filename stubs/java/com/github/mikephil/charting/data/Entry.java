// Stand-in for MPAndroidChart 1.x's data.Entry (no registry serves this early API): one value at an
// x index.
package com.github.mikephil.charting.data;

public class Entry {

    private final float mVal;

    /**
     * xIndex is dropped here; the library's Entry keeps it and returns it from getXIndex.
     */
    public Entry(float val, int xIndex) {
        mVal = val;
    }

    public float getVal() {
        return mVal;
    }
}
