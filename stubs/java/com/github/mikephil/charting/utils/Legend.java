// Stand-in for MPAndroidChart 1.x's utils.Legend (no registry serves this early API): legend
// options, taken and ignored, as nothing is drawn.
package com.github.mikephil.charting.utils;

public class Legend {

    public enum LegendForm {
        /**
         * Only CIRCLE exists here; the library's LegendForm also has SQUARE and LINE.
         */
        CIRCLE
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextColor(int color) {
    }
}
