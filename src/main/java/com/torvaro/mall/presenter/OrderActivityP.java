/*
 * Presenter for the order screen. getOrderList sends a paged GET with the stored token and an
 * optional status filter, and payOrder POSTs the token and pay code to the order's pay address.
 * Each passes a parsed bean back to the attached view. Errors reach the view tagged with the
 * method name, so a single onError can tell the two requests apart. All callbacks are skipped once
 * detachView has cleared the view.
 */
package com.torvaro.mall.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.torvaro.mall.bean.OrderBean;
import com.torvaro.mall.bean.PayOrderBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.view.OrderActivityV;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表和支付请求，结果交给 OrderActivityV
 */
public class OrderActivityP {
    private Context context;
    private OrderActivityV view;

    public OrderActivityP(Context context) {
        this.context = context;
    }

    public void attachView(OrderActivityV view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * @param status 为 null 时取全部订单
     */
    public void getOrderList(String offset, String limit, String status, boolean showDialog) {
        // offset and limit are passed through as text: offset 0 and limit 10 give
        // ...?access_token=t&offset=0&limit=10.
        String url = ApiDefine.USER_ORDER_LIST + "?access_token=" + SPHelper.getAccess_token()
                + "&offset=" + offset + "&limit=" + limit;
        if (status != null) {
            // When present, the filter is appended as, for example, &status=1. A null status
            // leaves the parameter out entirely.
            url += "&status=" + status;
        }
        GsonRequestHelper helper = new GsonRequestHelper(context);
        helper.sendGETRequest(url, OrderBean.class, showDialog, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // The instanceof check also drops a null or unexpected result.
                if (view != null && data instanceof OrderBean) {
                    view.getOrderList((OrderBean) data);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (view != null) {
                    view.onError(String.valueOf(error.getMessage()), "getOrderList");
                }
            }
        });
    }

    /**
     * payCode is final so that the success callback can hand the same code back to the view
     * together with the reply.
     */
    public void payOrder(String id, final String payCode, boolean showDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("pay_code", payCode);
        GsonRequestHelper helper = new GsonRequestHelper(context);
        // The order id is appended directly to PAY_ORDER, so id 42 gives PAY_ORDER + "42". The
        // token and pay code travel in the POST body, not in the query.
        helper.sendPOSTRequest(ApiDefine.PAY_ORDER + id, PayOrderBean.class, params, showDialog, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                if (view != null && data instanceof PayOrderBean) {
                    view.payOrder((PayOrderBean) data, payCode);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (view != null) {
                    view.onError(String.valueOf(error.getMessage()), "payOrder");
                }
            }
        });
    }
}
