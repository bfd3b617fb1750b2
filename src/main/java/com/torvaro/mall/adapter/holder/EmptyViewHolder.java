/*
 * Row holder with no views or data, inheriting BaseHolder's image hooks.
 */
package com.torvaro.mall.adapter.holder;

import android.view.View;

public class EmptyViewHolder extends BaseHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
