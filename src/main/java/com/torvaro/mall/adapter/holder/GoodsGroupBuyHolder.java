/*
 * Holder for a group-buy row that keeps no view references or data.
 */
package com.torvaro.mall.adapter.holder;

import android.view.View;

public class GoodsGroupBuyHolder extends BaseHolder {
    public GoodsGroupBuyHolder(View itemView) {
        super(itemView);
    }
}
