/*
 * Saves and returns one JSON string per JD category id in a single private preferences file. Each
 * id's key is a fixed prefix plus the id.
 */
package com.torvaro.mall.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvaro.mall.constant.CacheConstant;

/**
 * The last good answer of the JD category page with this id, as JSON.
 */
public class ClassficationJDListCache {

    private SharedPreferences preferences;
    private String key;

    public ClassficationJDListCache(Context context, String id) {
        preferences = context.getSharedPreferences(CacheConstant.CLASSIFICATION_JDLIST_CACHE, Context.MODE_PRIVATE);
        // With id "12" the entry lives under CLASSIFICATION_JDLIST_JSON + "12", one entry per
        // category.
        key = CacheConstant.CLASSIFICATION_JDLIST_JSON + id;
    }

    public String getClassficationjdListJson() {
        // Returns an empty string, not null, when nothing has been saved for this id.
        return preferences.getString(key, "");
    }

    public void saveClassficationjdListJson(String json) {
        // apply writes in the background; a later save replaces the earlier one.
        preferences.edit().putString(key, json).apply();
    }
}
