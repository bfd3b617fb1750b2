/*
 * Presenter for the search screen. It sends one GET for the hot-word list with the stored token,
 * and one GET per typed text for suggestions. Each request gets its own GsonRequestHelper and
 * callback, so suggestions for quickly typed text can arrive out of order; the keyword captured in
 * each callback is what lets the view match them. Error tags name the method that failed.
 */
package com.torvaro.mall.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.torvaro.mall.bean.SearchHotBean;
import com.torvaro.mall.bean.SearchKeyWordBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.view.SearchActivityV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Loads the search screen's hot words and the suggestions for typed text; replies go to the
 * attached view, and none after detachView.
 */
public class SearchActivityP {

    private Context context;
    private SearchActivityV view;

    public SearchActivityP(Context context) {
        this.context = context;
    }

    public void attachView(SearchActivityV view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * 热门搜索
     */
    public void getSearchHotBean(boolean showDialog) {
        GsonRequestHelper helper = new GsonRequestHelper(context);
        helper.sendGETRequest(ApiDefine.KRAPI_SEARCH_HOT + "?access_token=" + SPHelper.getAccess_token(),
                SearchHotBean.class, showDialog, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                if (view != null) {
                    // The cast is unchecked, and a null reply is passed on to the view as null.
                    view.getSearchHot((SearchHotBean) data);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (view != null) {
                    // String.valueOf(error) passes the error's whole text rather than only its
                    // message, and gives null when error is null.
                    view.onError(String.valueOf(error), "getSearchHotBean");
                }
            }
        });
    }

    /**
     * 搜索提示; the reply carries the text it was asked for, so the view can drop stale ones.
     */
    public void getSearchKeyWord(final String keyWord) {
        String encoded;
        try {
            // Encoding keeps spaces and non-ASCII text valid in the query, so "red shoe" becomes
            // red+shoe.
            encoded = URLEncoder.encode(keyWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this fallback to the raw text is not expected
            // to run.
            encoded = keyWord;
        }
        GsonRequestHelper helper = new GsonRequestHelper(context);
        // No progress dialog is shown for suggestions, whatever the caller passes elsewhere.
        helper.sendGETRequest(ApiDefine.KRAPI_SEARCH_KEYWORD + "?keyword=" + encoded, SearchKeyWordBean.class, false, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                SearchKeyWordBean bean = (SearchKeyWordBean) data;
                // Only a reply with ret 0 reaches the view. A null bean or any other ret is
                // dropped without calling onError.
                if (view != null && bean != null && bean.getRet() == 0) {
                    view.getSearchKeyWordResult(bean, keyWord);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (view != null) {
                    view.onError(String.valueOf(error), "getSearchKeyWord");
                }
            }
        });
    }
}
