/*
 * Clickable text span that carries a url and, when clicked, passes the clicked view and that url
 * to a SpanClickListener. With a null listener, clicks do nothing.
 */
package com.torvaro.mall.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class UrlClickableSpan extends ClickableSpan {
    public interface SpanClickListener {
        public void spanClick(View widget, String url);
    }

    private final SpanClickListener listener;

    private String url;

    public UrlClickableSpan(SpanClickListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.spanClick(widget, url);
        }
    }

    /**
     * Keeps the default ClickableSpan look, which colours the text as a link and underlines it.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 这里可以设置整体的风格，比如字体的颜色、大小等
        super.updateDrawState(ds);
    }
}
