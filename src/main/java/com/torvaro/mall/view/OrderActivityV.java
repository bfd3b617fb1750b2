/*
 * Callbacks for the order list page: loaded orders, a payment result with its pay code, a
 * buy-again result, or an error.
 */
package com.torvaro.mall.view;

import com.torvaro.mall.bean.BuyAgainBean;
import com.torvaro.mall.bean.OrderBean;
import com.torvaro.mall.bean.PayOrderBean;

/**
 * 我的订单页面
 */
public interface OrderActivityV {
    void getOrderList(OrderBean bean);

    void payOrder(PayOrderBean bean, String payCode);

    void buyOrderAgain(BuyAgainBean bean, String tag);

    void onError(String error, String tag);
}
