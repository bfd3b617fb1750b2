// Stand-in for MPAndroidChart 1.x's utils.YLabels (no registry serves this early API): y-axis label
// options, taken and ignored, as nothing is drawn.
package com.github.mikephil.charting.utils;

public class YLabels {

    public void setTextColor(int color) {
    }
}
