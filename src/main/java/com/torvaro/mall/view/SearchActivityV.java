/*
 * Callbacks for the search screen: hot searches, goods results, store results and keyword results.
 * Keyword results arrive with the keyword they were fetched for, and failures carry a tag.
 */
package com.torvaro.mall.view;

import com.torvaro.mall.bean.GridStoreCategrayBean;
import com.torvaro.mall.bean.SearchHotBean;
import com.torvaro.mall.bean.SearchKeyWordBean;
import com.torvaro.mall.bean.SearchStoreNewBean;

/**
 * What SearchActivityP reports to the search screen.
 */
public interface SearchActivityV {

    void getSearchHot(SearchHotBean bean);

    void getGoodsDataResult(GridStoreCategrayBean gridStoreCategrayBean);

    void getStoresDataResult(SearchStoreNewBean searchStoreNewBean);

    void getSearchKeyWordResult(SearchKeyWordBean searchKeyWordBean, String keyWord);

    void onError(String error, String tag);
}
