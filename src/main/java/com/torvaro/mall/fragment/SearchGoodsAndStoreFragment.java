/*
 * Builds one search-result page for a keyword: pages other than PAGE_STORE show goods in a
 * two-column staggered grid and fetch 20 more whenever the user scrolls to the last item, while
 * PAGE_STORE fetches up to 30 stores once and swaps in a store adapter. onCreateView builds the
 * view once and calls lazyLoad, which sends the first request at most once. All replies come back
 * to this fragment's onSuccess or onError, because the fragment is the request listener. The flags
 * isLoadingMore and isAllLoaded, set by getGoods and onSuccess, gate the scroll listener so only
 * one page request runs at a time.
 */
package com.torvaro.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.torvaro.mall.MallApp;
import com.torvaro.mall.R;
import com.torvaro.mall.SearchActivity;
import com.torvaro.mall.SearchGoodsAndStoreActivity;
import com.torvaro.mall.adapter.GridThreeProductAdapter;
import com.torvaro.mall.adapter.StoreFragmentAdapter;
import com.torvaro.mall.bean.GridStoreCategrayBaseBean;
import com.torvaro.mall.bean.GridStoreCategrayBean;
import com.torvaro.mall.bean.GridStoreProductBaseBean;
import com.torvaro.mall.bean.SearchStoreNewBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of SearchGoodsAndStoreActivity, for the keyword in the activity's intent: goods in the
 * page's order (paged as the list scrolls), or the stores. The composite page decides the tabs:
 * goods found show them; none hide them and go to the stores (or show recommended goods).
 */
public class SearchGoodsAndStoreFragment extends BaseFragment implements GsonRequestHelper.OnResponseListener {

    /**
     * Page index shown as a plain store list; it is the only page that never calls getGoods, so it
     * never pages.
     */
    private static final int PAGE_STORE = 6;

    /**
     * Page index from the arguments: 0 is the composite page, 1 to 5 are the sorted goods pages
     * (see getGoods), and PAGE_STORE is the stores.
     */
    private int page;
    private String storeId;
    private String keyword;
    private View fragmentView;
    private RecyclerView recyclerView;
    private GridThreeProductAdapter adapter;
    private List<GridStoreProductBaseBean> productList = new ArrayList<>();
    /**
     * isPrepared becomes true once the view exists; mHasLoadedOnce keeps lazyLoad from sending its
     * first request twice.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    /**
     * isLoadingMore is true while a goods request is in flight; isAllLoaded is true once
     * productList holds the reply's total count. Both stop the scroll listener from asking for
     * more.
     */
    private boolean isLoadingMore;
    private boolean isAllLoaded;

    /**
     * The arguments are read in onCreateView, so they must be set before the view is created; a
     * null storeId sends no store_id.
     */
    public static SearchGoodsAndStoreFragment getInstance(int page, String storeId) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putString("storeId", storeId);
        SearchGoodsAndStoreFragment fragment = new SearchGoodsAndStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call; later calls reuse fragmentView and keep the
        // loaded list and the scroll listener.
        if (fragmentView == null) {
            page = getArguments().getInt("page");
            storeId = getArguments().getString("storeId");
            // The keyword comes from the hosting activity's intent, not from the arguments, so
            // every page of one activity searches the same word.
            keyword = getActivity().getIntent().getStringExtra("keyword");
            fragmentView = inflater.inflate(R.layout.search_goods_store_page, container, false);
            recyclerView = (RecyclerView) fragmentView.findViewById(R.id.search_page_recyclerview);
            if (page == PAGE_STORE) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            } else {
                final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new GridThreeProductAdapter(getActivity(), new ArrayList<GridStoreCategrayBaseBean>(), productList);
                recyclerView.setAdapter(adapter);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // The staggered grid reports one last visible position per column, and the
                        // largest is the true last visible item: with columns ending at 17 and 19,
                        // lastVisible is 19.
                        int[] last = layoutManager.findLastVisibleItemPositions(null);
                        int lastVisible = 0;
                        for (int p : last) {
                            lastVisible = Math.max(lastVisible, p);
                        }
                        // Loads the next page only while scrolling down, when more remains, when
                        // no request is running and when the last item is shown. The offset is the
                        // number of goods already held, so after two pages of 20 the next request
                        // starts at offset 40.
                        if (dy > 0 && !isAllLoaded && !isLoadingMore && lastVisible >= layoutManager.getItemCount() - 1) {
                            getGoods(productList.size());
                        }
                    }
                });
            }
            isPrepared = true;
            lazyLoad();
        }
        // A reused view may still sit in its previous container; removing it first avoids the
        // IllegalStateException thrown when a view that has a parent is added again.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {
        // Sends nothing until the view exists and the page is visible, and after that only once
        // per fragment instance.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        if (page == PAGE_STORE) {
            // Stores are fetched once from offset 0 with a limit of 30; the store list is never
            // paged.
            Map<String, String> params = baseParams(0);
            params.put("limit", "30");
            GsonRequestHelper helper = new GsonRequestHelper(getActivity());
            helper.sendPOSTRequest(ApiDefine.KRAPI_SEARCH_STORE, SearchStoreNewBean.class, params, true, null);
            helper.setOnResponseListener(this);
        } else {
            getGoods(0);
        }
    }

    /**
     * Common search parameters; store_id is sent only when storeId is neither null nor empty.
     */
    private Map<String, String> baseParams(int offset) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("keyword", keyword);
        params.put("clientId", Utils.getMobileIMEI(MallApp.getInstance()));
        params.put("offset", String.valueOf(offset));
        if (!TextUtils.isEmpty(storeId)) {
            params.put("store_id", storeId);
        }
        return params;
    }

    /**
     * Pages 1 to 5 ask for new (type 4), profit (type 2) or price (type 3), descending (sort 1) or
     * ascending (sort 2); the composite page asks for neither.
     */
    private void getGoods(int offset) {
        // Set before sending and cleared in onSuccess or onError, so a second scroll event cannot
        // start a duplicate page.
        isLoadingMore = true;
        Map<String, String> params = baseParams(offset);
        params.put("limit", "20");
        // Example: page 4 sends type 3 with sort 1, page 5 sends type 3 with sort 2, and page 3
        // sends type 2 with sort 2.
        if (page == 1) {
            params.put("type", "4");
        } else if (page >= 2) {
            params.put("type", page <= 3 ? "2" : "3");
            params.put("sort", page % 2 == 0 ? "1" : "2");
        }
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        // Only the first page (offset 0) shows the loading dialog; later pages load without it.
        helper.sendPOSTRequest(ApiDefine.KRAPI_SEARCH_GOODS, GridStoreCategrayBean.class, params, offset == 0, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onError(VolleyError error) {
        // Only clears the busy flag, so the next scroll to the end retries the same offset.
        isLoadingMore = false;
    }

    @Override
    public void onSuccess(Object data) {
        // A reply that arrives after the fragment has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        // A store reply only replaces the list's adapter, and only when ret is 0; otherwise the
        // store list stays empty.
        if (data instanceof SearchStoreNewBean) {
            SearchStoreNewBean bean = (SearchStoreNewBean) data;
            if (bean.getRet() == 0) {
                recyclerView.setAdapter(new StoreFragmentAdapter(getActivity(), bean.getData().getStore()));
            }
            return;
        }
        // Cleared before the checks, so a failed or non-zero reply still lets a later scroll
        // retry.
        isLoadingMore = false;
        GridStoreCategrayBean bean = (GridStoreCategrayBean) data;
        if (bean == null || bean.getRet() != 0) {
            return;
        }
        // Taken before appending, so the history broadcast and the tab decision below run only
        // while nothing has been added yet.
        boolean firstPage = productList.isEmpty();
        productList.addAll(bean.getData().getList());
        // Example: with a total count of 45 and pages of 20, the list grows to 20, 40, then 45
        // items; only the third reply sets isAllLoaded and adds the footer.
        isAllLoaded = productList.size() >= bean.getData().get_count();
        if (isAllLoaded && productList.size() > 0) {
            adapter.setAddFooter();
        }
        adapter.notifyDataSetChanged();
        // Only the composite page records the keyword and decides the tabs.
        if (page == 0 && firstPage) {
            //搜索成功，记入搜索历史
            Intent intent = new Intent(SearchActivity.SEARH_RESULT_BROADCAST);
            intent.putExtra("search_key", keyword);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            SearchGoodsAndStoreActivity activity = (SearchGoodsAndStoreActivity) getActivity();
            if (productList.size() > 0) {
                activity.showTab();
            } else if (!activity.hideTab() && bean.getData().getEmpty() != null) {
                productList.addAll(bean.getData().getEmpty());
                adapter.showEmptyTips(keyword);
            }
        }
    }
}
