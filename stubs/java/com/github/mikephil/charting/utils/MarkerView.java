// Stand-in for MPAndroidChart 1.x's utils.MarkerView (no registry serves this early API): the bubble
// shown over a touched value, inflated from the app's layout and measured, so subclasses can find
// their views and callers can read its size.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

    private float mXOffset;
    private float mYOffset;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    /**
     * The offsets are stored and never read here; the library applies them when it places the
     * marker over a touched value.
     */
    public void setOffsets(float x, float y) {
        mXOffset = x;
        mYOffset = y;
    }

    public abstract void refreshContent(Entry e, int dataSetIndex);
}
