/*
 * Check each list for null before using it, since a search may ask for stores, goods or both.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * Each list is null when the search's "query" did not ask for it.
 */
public class SearchResultBean {

	private List<StoreBean> stores;
	private List<SearchGoodsBean> goods;

	public List<StoreBean> getStores() {
		return stores;
	}

	public List<SearchGoodsBean> getGoods() {
		return goods;
	}
}
