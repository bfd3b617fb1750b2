package com.torvaro.mall.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.utils.SPHelper;

import java.lang.ref.WeakReference;

/**
 * 底部超赚ViewHolder
 */
public class FootViewHolder extends BaseHolder{
    /**
     * Static, so it is shared by all footers; the context from the latest getHolder call wins.
     * setBottom does not read it: each footer takes its own view's context.
     */
    private static WeakReference<Context> weakContext;
    private TextView bottom_view;
    private String footer;

    public FootViewHolder(View itemView) {
        super(itemView);
        bottom_view = (TextView) itemView.findViewById(R.id.bottom_view);
    }

    /**
     * Inflates a footer in the given context.
     */
    public static FootViewHolder getHolder(Context context,ViewGroup parent) {
        weakContext = new WeakReference<>(context);
        View v = LayoutInflater.from(context).inflate(R.layout.foot_view_item, parent, false);
        return new FootViewHolder(v);
    }

    public void setBottom() {
        //文案更换
        footer=SPHelper.getStringValue("footer",itemView.getContext().getResources().getString(R.string.str_zhuan_footer));
        // An empty result leaves the text from the layout.
        if (!TextUtils.isEmpty(footer)) {
            bottom_view.setText(footer);
        }
    }
}
