/*
 * Presenter for the favourites screen. Both public calls go through get(), which appends the
 * stored access token to the list address, sends a GET parsed into the given bean class, and
 * routes the result by its runtime type to the matching view method. Callbacks are skipped once
 * detachView has cleared the view.
 */
package com.torvaro.mall.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.torvaro.mall.bean.CollectGoodsBean;
import com.torvaro.mall.bean.CollectStoreBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.view.CollectActivityV;

/**
 * 收藏的商品和店铺列表请求，结果交给 CollectActivityV
 */
public class CollectionActivityP {
    private Context context;
    private CollectActivityV view;

    public CollectionActivityP(Context context) {
        this.context = context;
    }

    public void attachView(CollectActivityV view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void getCollectionList(boolean showDialog) {
        get(ApiDefine.GOODS_COLLECT_LIST, CollectGoodsBean.class, showDialog);
    }

    public void getCollectionStore(boolean showDialog) {
        get(ApiDefine.STORE_COLLECT_LIST, CollectStoreBean.class, showDialog);
    }

    /**
     * cls is a raw Class so that one method serves both beans. The success callback therefore
     * tells them apart with instanceof, and a result of neither type, including null, is ignored.
     */
    private void get(String url, Class cls, boolean showDialog) {
        GsonRequestHelper helper = new GsonRequestHelper(context);
        // The token is the only query parameter, for example GOODS_COLLECT_LIST?access_token=abc.
        helper.sendGETRequest(url + "?access_token=" + SPHelper.getAccess_token(), cls, showDialog, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                if (view == null) {
                    return;
                }
                if (data instanceof CollectGoodsBean) {
                    view.getCollectionList((CollectGoodsBean) data);
                } else if (data instanceof CollectStoreBean) {
                    view.getCollectionStore((CollectStoreBean) data);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (view != null) {
                    // The tag is null, so the view is not told which of the two lists failed.
                    view.onError(String.valueOf(error.getMessage()), null);
                }
            }
        });
    }
}
