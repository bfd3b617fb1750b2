/*
 * An EditText that records every watcher added to it, so all of them can be removed at once.
 */
package com.torvaro.mall.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart's count field. It keeps the watchers it was given, so a reused row can drop them all
 * with clearTextChangerListener before it binds another product.
 */
public class CartEditText extends EditText {

    private List<TextWatcher> watchers;

    public CartEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The list is created here rather than in a field initializer. An initializer runs after
        // the superclass constructor and would drop any watcher added during it.
        if (watchers == null) {
            watchers = new ArrayList<>();
        }
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            watchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    public void clearTextChangerListener() {
        if (watchers != null) {
            for (TextWatcher watcher : watchers) {
                // Calls the superclass directly, because the override would also remove from the
                // list being walked and break the loop.
                super.removeTextChangedListener(watcher);
            }
            watchers.clear();
        }
    }
}
