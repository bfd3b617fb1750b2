// Stand-in for MPAndroidChart 1.x's utils.XLabels (no registry serves this early API): x-axis label
// options, taken and ignored, as nothing is drawn.
package com.github.mikephil.charting.utils;

public class XLabels {

    public enum XLabelPosition {
        /**
         * Only BOTTOM exists here; the library's XLabelPosition also has TOP and BOTH_SIDED, among
         * others.
         */
        BOTTOM
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }

    public void setAdjustXLabels(boolean enabled) {
    }

    public void setPosition(XLabelPosition position) {
    }

    public void setTextColor(int color) {
    }
}
