/*
 * Saves and returns one JSON string per category id, all held in a single private preferences
 * file. Each id's key is a fixed prefix plus the id.
 */
package com.torvaro.mall.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvaro.mall.constant.CacheConstant;

/**
 * The last good answer of the all-goods category page with this id, as JSON.
 */
public class ClassficationAllListCache {

    private SharedPreferences preferences;
    private String key;

    public ClassficationAllListCache(Context context, String id) {
        preferences = context.getSharedPreferences(CacheConstant.CLASSIFICATION_ALLLIST_CACHE, Context.MODE_PRIVATE);
        // With id "12" the entry lives under CLASSIFICATION_ALLLIST_JSON + "12", so every category
        // keeps its own copy.
        key = CacheConstant.CLASSIFICATION_ALLLIST_JSON + id;
    }

    public String getClassficationAllListJson() {
        // Returns an empty string, not null, before anything has been saved for this id.
        return preferences.getString(key, "");
    }

    public void saveClassficationAllListJson(String json) {
        // apply writes in the background; a later save for the same id replaces the earlier one.
        preferences.edit().putString(key, json).apply();
    }
}
