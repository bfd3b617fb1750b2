/*
 * Writes the latest nine-grid JSON into a private preferences file; this class only saves it and
 * never reads it back.
 */
package com.torvaro.mall.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvaro.mall.constant.CacheConstant;

/**
 * 九宫格缓存: the last nine-grid reply, as received.
 */
public class NineGridCache {

	private SharedPreferences preferences;

	public NineGridCache(Context context) {
		preferences = context.getSharedPreferences(CacheConstant.NINE_GRID_CACHE, Context.MODE_PRIVATE);
	}

	public void saveNineGrid(String json) {
		// The file name doubles as the key, so there is a single entry and each save replaces it.
		preferences.edit().putString(CacheConstant.NINE_GRID_CACHE, json).apply();
	}
}
