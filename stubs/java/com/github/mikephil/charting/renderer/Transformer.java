// Stand-in for MPAndroidChart 1.x's renderer.Transformer (no registry serves this early API): holds
// the chart's touch (drag and zoom) matrix.
package com.github.mikephil.charting.renderer;

import android.graphics.Matrix;

public class Transformer {

    private final Matrix mMatrixTouch = new Matrix();

    public Matrix getTouchMatrix() {
        return mMatrixTouch;
    }
}
