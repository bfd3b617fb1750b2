/*
 * Defines string names for cached data, grouped as a _CACHE name and a _JSON name for each area.
 * The nine-grid entry is the exception, with only a _CACHE name. The values are plain literals, so
 * they are compile-time constants and are copied into the code that uses them.
 */
package com.torvaro.mall.constant;

/**
 * Only static constants are declared, so the class is used purely as a namespace.
 */
public class CacheConstant {

	/**
	 * Holds the same text as CART_LIST_CACHE, and CART_EMPTY_JSON equals CART_LIST_JSON. Reads and
	 * writes through either pair therefore reach one and the same stored entry.
	 */
	public static final String CART_EMPTY_CACHE = "cart_list_cache";
	public static final String CART_EMPTY_JSON = "cart_list_json";

	/** 购物车缓存 */
	public static final String CART_LIST_CACHE = "cart_list_cache";
	public static final String CART_LIST_JSON = "cart_list_json";

	
	/**精选分类缓存*/
	public static final String CLASSIFICATION_JD_CACHE = "classification_jd_cache";
	public static final String CLASSIFICATION_JD_JSON = "classification_jd_json";
	
	/**精选推荐商品详情*/
	public static final String CLASSIFICATION_JDLIST_CACHE = "classification_jdlist_cache";
	public static final String CLASSIFICATION_JDLIST_JSON = "classification_jdlist_json";
	
	
	/**海淘分类缓存*/
	public static final String CLASSIFICATION_ALL_CACHE = "classification_all_cache";
	public static final String CLASSIFICATION_ALL_JSON = "classification_all_json";
	
	/**海淘推荐商品详情*/
	public static final String CLASSIFICATION_ALLLIST_CACHE= "classification_alllist_cache";
	public static final String CLASSIFICATION_ALLLIST_JSON = "classification_alllist_json";
	

	/** 个人中心游标缓存 */
	public static final String PERSONAL_CENTER_CACHE = "personal_center_cache";
	public static final String PERSONAL_CENTER_JSON = "personal_center_json";
	/** 发现游标缓存 */
	public static final String DISCOVER_CACHE = "discover_cache";
	public static final String DISCOVER_JSON = "discover_json";
	/** 有好货游标缓存 */
	public static final String SIGHT_CACHE = "sight_cache";
	public static final String SIGHT_JSON = "sight_json";
	/**发现分类**/
	public static final String DISCOVER_CATE_CACHE = "discover_cate_cache";
	public static final String DISCOVER_CATE_JSON = "discover_cate_json";
	/**九宫格**/
	public static final String NINE_GRID_CACHE = "nine_grid_cache";

}
