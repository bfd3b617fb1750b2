/*
 * Persists a SearchHistory by turning it into JSON with Gson and reading it back the same way.
 * Clearing deletes the entry rather than emptying it.
 */
package com.torvaro.mall.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvaro.mall.bean.SearchHistory;

/**
 * 搜索历史缓存: the history as JSON in its own preferences file; null when none is kept.
 */
public class SearchHistoryCache {

    private static final String SEARCH_HISTORY_CACHE = "search_history_cache";
    private static final String SEARCH_HISTORY_JSON = "search_history_json";

    private SharedPreferences preferences;

    public SearchHistoryCache(Context context) {
        preferences = context.getSharedPreferences(SEARCH_HISTORY_CACHE, Context.MODE_PRIVATE);
    }

    public SearchHistory getHistory() {
        String json = preferences.getString(SEARCH_HISTORY_JSON, null);
        // The null default separates history that was never saved or was cleared from saved
        // content. Any stored string is parsed into a new SearchHistory object.
        return json == null ? null : new Gson().fromJson(json, SearchHistory.class);
    }

    public void saveHistory(SearchHistory searchHistory) {
        // Replaces the whole stored history, since the object is serialized in full on every save.
        preferences.edit().putString(SEARCH_HISTORY_JSON, new Gson().toJson(searchHistory)).apply();
    }

    public void clearHistory() {
        // Removing the key rather than writing an empty value makes the next getHistory return
        // null.
        preferences.edit().remove(SEARCH_HISTORY_JSON).apply();
    }
}
