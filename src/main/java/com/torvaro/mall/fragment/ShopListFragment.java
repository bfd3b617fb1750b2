/*
 * Shows a paged list of stores fetched from the category URL given in the arguments, with
 * pull-to-refresh and load-more on scroll. Each request, built in getCatogeryData, posts an access
 * token and an offset. Its reply sets isRefresh from the offset and is passed to onSuccess or
 * onError, which update the shared storeBeans list, the adapter footer and the empty or error
 * views. Stores seen in replies are also put into the StoreInfoManager map, which
 * setUserVisibleHint reads back when the tab is shown again. The first load waits for lazyLoad,
 * which needs the view to be built and the inherited isVisible flag to be set.
 */
package com.torvaro.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.volley.VolleyError;
import com.torvaro.mall.R;
import com.torvaro.mall.ShopWebViewActivity;
import com.torvaro.mall.adapter.ShopListFragmentAdapter;
import com.torvaro.mall.bean.StoreBaseBean;
import com.torvaro.mall.bean.StoreBean;
import com.torvaro.mall.listener.OnRecyclerViewItemClickListener;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.StoreInfoManager;
import com.torvaro.mall.widget.BeautifulRefreshLayout;
import com.torvaro.mall.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListFragment extends BaseFragment implements GsonRequestHelper.OnResponseListener,BeautifulRefreshLayout.BuautifulRefreshListener{

	/** 栏目api地址 */
	private String categoryUrl;
	private RecyclerView shopRecyclerView;
	private ShopListFragmentAdapter shopListFragmentAdapter;
	private View fragmentView;
	private BeautifulRefreshLayout refreshLayout;
	/**
	 * Backing list handed to the adapter in onCreateView; it is only changed in place (clear,
	 * addAll, remove), so the adapter keeps seeing the same list.
	 */
	private List<StoreBean> storeBeans = new ArrayList<StoreBean>();
	/** 加载失败 */
	private ViewStub networkErrorStub;
	/** 无门店 */
	private ViewStub noStoreViewStub;
	/** 是否已经加载全部 */
	private boolean isAllLoaded;
	/** 是否正在加载 */
	private boolean isLoadingMore;
	private LinearLayoutManager linearLayoutManager;
	/** 是否下拉刷新 */
	private boolean isRefresh;
	/**
	 * Set once the views exist; lazyLoad does nothing before that.
	 */
	private boolean isPrepared;
	/**
	 * True after a reply with ret 0; it stops lazyLoad from loading again, and the subscribe tab
	 * uses it to decide whether to reload when shown.
	 */
	private boolean mHasLoadedOnce;
	/** 栏目类型 */
	private int idx;
	/**
	 * True only when idx is 1; it is passed to the adapter and chooses the branch taken in
	 * setUserVisibleHint.
	 */
	private boolean isSubescribe;
	private String storeName;

	/**
	 * Arguments go into a Bundle so onCreateView can read them back, also after the system
	 * recreates the fragment.
	 */
	public static ShopListFragment getInstance(int idx ,String categoryUrl,String storeName) {
		Bundle args = new Bundle();
		args.putInt("idx", idx);
		args.putString("categoryUrl", categoryUrl);
		args.putString("storeName", storeName);
		ShopListFragment fragment = new ShopListFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and kept in fragmentView; later calls reuse it, so the adapter
		// and listeners are set up only once.
		if(fragmentView == null){
			Bundle bundle = getArguments();
			if(bundle != null){
				categoryUrl = bundle.getString("categoryUrl");
				storeName = bundle.getString("storeName");
				idx = bundle.getInt("idx");
				if(idx == 1){
					isSubescribe = true;
				}
			}
			fragmentView = inflater.inflate(R.layout.fragment_shop_list, container, false);
			refreshLayout = (BeautifulRefreshLayout) fragmentView.findViewById(R.id.refresh);
			refreshLayout.setBuautifulRefreshListener(this);
			shopRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.id_shop_recycler_view);
			linearLayoutManager = new LinearLayoutManager(getActivity());
			shopRecyclerView.setLayoutManager(linearLayoutManager);
			shopListFragmentAdapter = new ShopListFragmentAdapter(getActivity(), storeBeans,isSubescribe);
			shopRecyclerView.setAdapter(shopListFragmentAdapter);
			shopRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.spacing)));
			//跳转到店铺主页
			shopListFragmentAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {

				@Override
				public void onRecyclerViewItemClick(int position) {
					IncidentRecordUtils.recordIncident(getActivity(), 9, 16, "");
					Intent intent = new Intent(getActivity(),ShopWebViewActivity.class);
					// position is used as an index into storeBeans, the same list the adapter was
					// given.
					intent.putExtra("shopUrl", storeBeans.get(position).getStore_url());
					intent.putExtra("title", getResources().getString(R.string.app_name));
					intent.putExtra("shopId", String.valueOf(storeBeans.get(position).getStore_id()));
					intent.putExtra("source", "app_storelist");
					getActivity().startActivity(intent);
				}
			});
			shopRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
					int totalItemCount = linearLayoutManager.getItemCount();
					// 判断是否到了最后一条数据
					if(dy > 0 && !isAllLoaded && lastVisibleItem >= totalItemCount - 5){
						// isLoadingMore is checked here and set at the end of getCatogeryData, so
						// a request already in flight blocks another; the footer shows until a
						// reply clears it.
						synchronized (ShopListFragment.this) {
							if(!isLoadingMore ){
								// The next page starts at the current list size, e.g. offset 20
								// after 20 stores, with no dialog.
								getCatogeryData(storeBeans.size() ,false);
								shopListFragmentAdapter.setUseFooter(true);
							}
						}
					}
				}
			});
			isPrepared = true;
			lazyLoad();
		}
		// A kept view may still be attached to a previous container; it is detached so the caller
		// can add it again.
		ViewGroup parent = (ViewGroup)fragmentView.getParent();  
        if (parent != null) {  
            parent.removeView(fragmentView);  
        }  
		return fragmentView;
	}

	@Override
	protected void lazyLoad() {
		// Loads only once the view exists and the fragment is visible, and never after a
		// successful load.
		if(!isPrepared || !isVisible || mHasLoadedOnce){
			return;
		}
		getCatogeryData(storeBeans.size(),true);
	}

	private void getCatogeryData(final int offset,boolean isShowDialog) {
		Map<String, String> params = new HashMap<>();
		params.put("access_token", SPHelper.getAccess_token());
		/** 从第offset条开始查找 */
		params.put("offset", offset+"");
		GsonRequestHelper mhelper = new GsonRequestHelper(getActivity());
		// The dialog flag goes to the helper; the scroll load passes false, while first loads and
		// retries pass true.
		mhelper.sendPOSTRequest(categoryUrl, StoreBaseBean.class, params, isShowDialog, null);
		mhelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {

			@Override
			public void onSuccess(Object data) {
				// Each reply is marked by its own request: only the reply to offset 0 replaces the
				// list, whatever page arrives before or after it.
				isRefresh = offset == 0;
				ShopListFragment.this.onSuccess(data);
			}

			@Override
			public void onError(VolleyError error) {
				ShopListFragment.this.onError(error);
			}
		});
		// Set after the request is sent; both reply paths in this fragment clear it again.
		isLoadingMore = true;
	}

	@Override
	public void onError(VolleyError error) {
		// Clearing isLoadingMore lets the next scroll try again; the footer is hidden, and the
		// error view only appears if no stores are shown.
		isLoadingMore = false;
		isRefresh = false;
		shopListFragmentAdapter.setUseFooter(false);
		shopListFragmentAdapter.notifyDataSetChanged();
		showNetworkError();
		refreshLayout.finishRefreshing();
	}

	@Override
	public void onSuccess(Object data) {
		// Ends the refresh animation first, so it stops even when the reply is not usable.
		refreshLayout.finishRefreshing();
		if(data != null && data instanceof StoreBaseBean){
			StoreBaseBean bean = (StoreBaseBean)data;
			// ret 0 marks a usable reply; any other value leaves the list untouched but still
			// resets the loading state below.
			if(bean.getRet() == 0){
				if(isRefresh){
					storeBeans.clear();
					isRefresh = false;
				}
				// Pages are appended in reply order; no check against stores already in the list
				// is made.
				storeBeans.addAll(bean.getData().getItem());
				if(bean.getData().getItem().size() > 0){
					for (int i = 0; i < storeBeans.size(); i++) {
						// Only stores whose id is not yet in the shared map are added, so an entry
						// already there, with whatever subscribe flag it carries, is kept.
						if(StoreInfoManager.getInstance().getStoreBeanMap().get(storeBeans.get(i).getStore_id())==null){
							StoreInfoManager.getInstance().getStoreBeanMap().put(storeBeans.get(i).getStore_id(), storeBeans.get(i));
						}
					}
					shopListFragmentAdapter.notifyDataSetChanged();
				}
				// Example: with a total of 25 and pages of 10, 10 and 5, isAllLoaded is set only
				// after the third page, when the size reaches 25; scroll loading then stops.
				if(storeBeans.size() >= bean.getData().getTotal()){
					isAllLoaded = true;
				}else{
					isAllLoaded = false;
				}
				// Only a ret 0 reply counts as loaded, so after a failure lazyLoad will try again.
				mHasLoadedOnce = true;
			}
		}
		// These run for every reply, usable or not, so the footer and the loading flag do not stay
		// set after a reply.
		isLoadingMore = false;
		shopListFragmentAdapter.setUseFooter(false);
		shopListFragmentAdapter.notifyDataSetChanged();
		// An empty list after the reply swaps the list for the no-store view.
		if(storeBeans.size() <= 0){
			showNoStore();
		}else {
			hidenNoStore();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			if(isSubescribe){
				// The subscribe tab reloads from the start each time it is shown after a
				// successful load, clearing mHasLoadedOnce and isAllLoaded first.
				if(mHasLoadedOnce){
					storeBeans.clear();
					shopListFragmentAdapter.notifyDataSetChanged();
					isAllLoaded = false;
					mHasLoadedOnce = false;
					// The size is 0 here after the clear, so the reload starts at the first store
					// and shows a dialog.
					getCatogeryData(storeBeans.size(),true);
				}
			}else{
				if(storeBeans.size()>0){
					for (int i = 0; i < storeBeans.size(); i++) {
						// Other tabs copy the subscribe flag kept in the shared map onto their own
						// items, and add items missing from the map.
						StoreBean storeBean = StoreInfoManager.getInstance().getStoreBeanMap().get(storeBeans.get(i).getStore_id());
						StoreBean storeBean1 = storeBeans.get(i);
						if(storeBean != null){
							storeBean1.setSubscribe(storeBean.isSubscribe());
							if(isSubescribe && !storeBean1.isSubscribe()){
								storeBeans.remove(storeBean1);
							}
						}else{
							StoreInfoManager.getInstance().getStoreBeanMap().put(storeBean1.getStore_id(), storeBean1);
						}
					}
					shopListFragmentAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 无门店
	 */
	private void showNoStore() {
		if(noStoreViewStub == null){
			// The stub is looked up and inflated only on the first call; afterwards, setVisibility
			// on the ViewStub is forwarded to the view it inflated.
			noStoreViewStub = (ViewStub) fragmentView.findViewById(R.id.stroe_view_stub);
			noStoreViewStub.inflate();
		}
		noStoreViewStub.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
	}
	private void hidenNoStore() {
		if(noStoreViewStub != null){
			noStoreViewStub.setVisibility(View.GONE);
		}
		refreshLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 加载失败
	 */
	private void showNetworkError() {
		// The error view replaces the list only when nothing is shown; a failed page load keeps
		// the stores already listed.
		if(storeBeans.size() <=0){
			if(networkErrorStub == null){
				networkErrorStub = (ViewStub) fragmentView.findViewById(R.id.network_view_stub);
				View view = networkErrorStub.inflate();
				//重新加载
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hidenNetworkError();
						// Retries from the current size, which is 0 here.
						getCatogeryData(storeBeans.size(),true);						
					}
				});
			}
			networkErrorStub.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}
	}
	private void hidenNetworkError(){
		if(networkErrorStub != null){
			networkErrorStub.setVisibility(View.GONE);
		}
		refreshLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void onResume() {
		super.onResume();
        // shopRecyclerView is null until onCreateView has run.
        if (shopRecyclerView != null) {
        	shopRecyclerView.setNestedScrollingEnabled( true );
        }
    }
	/**
	 * The successful reply to this offset 0 request replaces the list instead of appending to it.
	 */
	@Override
	public void onRefresh(BeautifulRefreshLayout refreshLayout) {
		isRefresh = true;
		getCatogeryData(0, false);
	}
}
