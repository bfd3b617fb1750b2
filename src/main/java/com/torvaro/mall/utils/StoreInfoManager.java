/*
 * Keeps one process-wide map from store id to store bean, created on the first getInstance call,
 * so every page reads and writes the same store objects.
 */
package com.torvaro.mall.utils;

import com.torvaro.mall.bean.StoreBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The stores seen in the store lists, by store id, shared by all pages so a store's subscribe flag
 * stays the same on each.
 */
public class StoreInfoManager {

    private static StoreInfoManager instance;

    private Map<Integer, StoreBean> storeBeanMap = new HashMap<>();

    public static synchronized StoreInfoManager getInstance() {
        if (instance == null) {
            instance = new StoreInfoManager();
        }
        return instance;
    }

    public Map<Integer, StoreBean> getStoreBeanMap() {
        // Returns the live map itself, so a change made by one caller shows on every page.
        return storeBeanMap;
    }
}
