/*
 * Single-method callback that takes a BusinessInfoBean together with its position.
 */
package com.torvaro.mall.adapter;

import com.torvaro.mall.bean.BusinessInfoBean;

public interface OnSubscribeListener {

    void subscribe(BusinessInfoBean businessInfoBean, int position);
}
