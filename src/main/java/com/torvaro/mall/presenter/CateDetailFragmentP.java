/*
 * Presenter that POSTs a category id to one of two product-list addresses. It forwards the parsed
 * CategoryInfoNewBean, or the error, to the attached view, tagged with the type that was asked
 * for. Both callbacks check the view for null, so a reply that arrives after detachView is
 * dropped.
 */
package com.torvaro.mall.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.torvaro.mall.bean.CategoryInfoNewBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.view.CateDetailFragmentV;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a category page: type 0 (all goods) from KRAPI_PRODUCT_LIST, any other type (JD goods)
 * from KRAPI_THREE_PRODUCT_LIST, and hands it to the attached view.
 */
public class CateDetailFragmentP {

    private Context context;
    private CateDetailFragmentV view;

    public CateDetailFragmentP(Context context) {
        this.context = context;
    }

    public void attachView(CateDetailFragmentV view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void getCate(final int type, String id, boolean showDialog) {
        // Type 0 picks KRAPI_PRODUCT_LIST, and every other value, such as 1 or -1, picks
        // KRAPI_THREE_PRODUCT_LIST.
        String url = type == 0 ? ApiDefine.KRAPI_PRODUCT_LIST : ApiDefine.KRAPI_THREE_PRODUCT_LIST;
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", id);
        // Each call creates its own helper and listener, so overlapping requests keep separate
        // callbacks.
        GsonRequestHelper helper = new GsonRequestHelper(context);
        helper.sendPOSTRequest(url, CategoryInfoNewBean.class, params, showDialog, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (view != null) {
                    // The type is final so that the callback can return it, letting the view know
                    // which list the data fills.
                    view.getCateInfoNewData((CategoryInfoNewBean) response, type);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (view != null) {
                    // String.valueOf turns a null message into the text null instead of failing.
                    // The type goes back as text, for example "0".
                    view.onError(String.valueOf(error.getMessage()), String.valueOf(type));
                }
            }
        });
    }
}
