/*
 * Callbacks for the favourites page: the collected goods, the collected stores, or an error with a
 * tag.
 */
package com.torvaro.mall.view;

import com.torvaro.mall.bean.CollectGoodsBean;
import com.torvaro.mall.bean.CollectStoreBean;

/**
 * 收藏列表页面
 */
public interface CollectActivityV {
    void getCollectionList(CollectGoodsBean collectGoodsBean);

    void getCollectionStore(CollectStoreBean collectStoreBean);

    void onError(String error, String tag);
}
