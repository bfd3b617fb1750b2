/*
 * Shows a clear icon as the right compound drawable whenever the field has text, and empties the
 * field when a finger lifts over that icon.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torvaro.mall.R;

/**
 * Edit box with a clear button at its right end while it holds text; tapping the button empties it.
 */
public class CleanableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clearDrawable = getResources().getDrawable(R.drawable.edit_clear);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // once here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });
        // Text set before the watcher was added gets the icon as well.
        updateClear();
    }

    private void updateClear() {
        Drawable[] d = getCompoundDrawables();
        // Index 2 is the right drawable; the left, top and bottom drawables stay as they were.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an up event inside the icon's strip counts. With width 600, right padding 20 and
        // icon width 40, the field clears for x > 540, and the event is consumed so the cursor
        // stays put.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
