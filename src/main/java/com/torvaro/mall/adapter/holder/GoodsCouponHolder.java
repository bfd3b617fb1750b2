/*
 * Holder for the goods page's coupon row; it exposes couponLayout as a public field for binding
 * from outside the class.
 */
package com.torvaro.mall.adapter.holder;

import android.view.View;

import com.torvaro.mall.R;

public class GoodsCouponHolder extends BaseHolder {

    public View couponLayout;
    public GoodsCouponHolder(View itemView) {
        super(itemView);
        couponLayout = itemView.findViewById(R.id.couponLayout);
    }
}
