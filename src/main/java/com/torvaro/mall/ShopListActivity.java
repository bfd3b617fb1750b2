/*
 * Searches stores for a keyword passed in the intent, lists the results and opens a tapped store
 * in ShopWebViewActivity. onCreate wires the recycler view and adapter to the shared storeBeans
 * list, then calls search, whose response reaches onSuccess. A successful SearchBean reply appends
 * its stores to storeBeans and refreshes the adapter; other responses and errors change nothing.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.torvaro.mall.adapter.ShopListFragmentAdapter;
import com.torvaro.mall.bean.SearchBean;
import com.torvaro.mall.bean.StoreBaseBean;
import com.torvaro.mall.bean.StoreBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.listener.OnRecyclerViewItemClickListener;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This Activity subClass is used to search shops.
 * 
 */

public class ShopListActivity extends BaseActivity implements
		GsonRequestHelper.OnResponseListener {

	private View mContainerView;
	private RecyclerView shopRecyclerView;
	private ShopListFragmentAdapter shopListFragmentAdapter;
	/**
	 * Backing list shared with the adapter; click positions index into it, so it must match what
	 * the adapter shows.
	 */
	private List<StoreBean> storeBeans = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContainerView = addLayoutView(R.layout.fragment_shop_list);
		shopRecyclerView = (RecyclerView) mContainerView
				.findViewById(R.id.id_shop_recycler_view);
		shopRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		shopListFragmentAdapter = new ShopListFragmentAdapter(this, storeBeans,
				false);
		shopRecyclerView.setAdapter(shopListFragmentAdapter);
		shopListFragmentAdapter
				.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
					@Override
					public void onRecyclerViewItemClick(int position) {
						// Records the tap through IncidentRecordUtils before navigating.
						IncidentRecordUtils
								.recordIncident(
										ShopListActivity.this,
										9,
										14,
										"");
						// Opens the store page with its URL, an empty title and source
						// "app_search", flagged as a first load.
						Intent intent = new Intent(ShopListActivity.this,
								ShopWebViewActivity.class);
						intent.putExtra("shopUrl", storeBeans.get(position)
								.getStore_url());
						intent.putExtra("title", "");
						intent.putExtra("isFirstLoad", true);
						intent.putExtra("source", "app_search");
						startActivity(intent);
					}
				});

		// Without a "keyword" extra every store is listed.
		String keyword = getIntent().hasExtra("keyword") ? getIntent().getStringExtra("keyword") : "";
		search(keyword);
	}

	/**
	 * Posts the token, the keyword and the query "store" to the search endpoint with the progress
	 * dialog shown; the reply is parsed into SearchBean.
	 */
	private void search(String keyword) {
		Map<String, String> params = new HashMap<>();
		params.put("access_token", SPHelper.getAccess_token());
		params.put("keyword", keyword);
		params.put("query", "store");
		GsonRequestHelper helper = new GsonRequestHelper(this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_SEARCH, SearchBean.class,
				params, true, null);
		helper.setOnResponseListener(this);
	}

	/**
	 * 获取商铺信息列表的网络请求
	 * 
	 * @param url
	 */
	private void getCatogeryData(String url) {

		// 执行网络操作
		Map<String, String> params = new HashMap<>();
		// Sends only the access token to the given url and parses the reply as StoreBaseBean;
		// onSuccess acts only on SearchBean, so such a reply changes no list.
		params.put("access_token", SPHelper.getAccess_token());

		// 发送网络请求
		GsonRequestHelper helper = new GsonRequestHelper(this);
		helper.sendPOSTRequest(url, StoreBaseBean.class, params, true, null);
		helper.setOnResponseListener(this);
	}

	/**
	 * Errors leave the list as it was, and no message is shown.
	 */
	@Override
	public void onError(VolleyError error) {

	}

	/**
	 * 网络请求成功之后的回调接口，传入参数是一个对象
	 * 
	 * @param result
	 */
	@Override
	public void onSuccess(Object result) {

		if (result != null) {

			if (result instanceof SearchBean) {
				SearchBean searchBean = (SearchBean) result;
				if (searchBean.getRet() == 0) {
					// Results are appended rather than replaced, so a second search on this screen
					// would add to the earlier stores.
					storeBeans.addAll(searchBean.getData().getStores());
					shopListFragmentAdapter.notifyDataSetChanged();
				}
			}

		}
	}

}
