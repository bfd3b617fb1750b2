/*
 * Rewrites its own intent before super.onCreate, so ShopWebViewActivity finds shopUrl built from
 * storeId and source set to app_collect.
 */
package com.torvaro.mall;

import android.os.Bundle;

import com.torvaro.mall.constant.ApiDefine;

/**
 * 店铺页（extra storeId）：店铺的网页店面，由 ShopWebViewActivity 按店铺地址显示
 */
public class StoreActivity extends ShopWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String storeId = getIntent().getStringExtra("storeId");
		getIntent().putExtra("shopUrl", ApiDefine.WEB_URL_BASE + "/store/" + storeId);
		getIntent().putExtra("source", "app_collect");
		super.onCreate(savedInstanceState);
	}
}
