/*
 * Shows one category's home cards in a RecyclerView, fetched from GET_HOME_PAGE_DATA in pages of
 * LIMIT by offset. lazyLoad requests the first page once the view exists and the page is visible.
 * Later pages are requested when scrolling down reaches the last row. A successful first page is
 * cached per category and replayed if the first request fails. isLoading and noMore gate every
 * request, and showPage advances offset by the number of blocks received.
 */
package com.torvaro.mall.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torvaro.mall.R;
import com.torvaro.mall.adapter.DiscoverAdapter;
import com.torvaro.mall.bean.DiscoverDataBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.CacheConstant;
import com.torvaro.mall.net.GsonRequestHelper;

/**
 * 首页一个分类的卡片列表, 滑到底部加载下一页
 */
public class DiscoverFragment extends BaseFragment {

    /**
     * Page size sent as limit; a page that returns fewer blocks than this ends paging.
     */
    private static final int LIMIT = 10;
    /**
     * Page address handed to the adapter.
     */
    private static final String PAGE_URL = "http://m.mall.example/home";

    private String cateId;
    private View fragmentView;
    private RecyclerView recyclerView;
    private DiscoverAdapter adapter;
    /**
     * Number of blocks shown so far, which is sent as the next request's offset.
     */
    private int offset;
    /**
     * True while a request is in flight, so repeated scroll events cannot send duplicate requests.
     */
    private boolean isLoading;
    /**
     * Set once the server has no more pages; after that every load is skipped.
     */
    private boolean noMore;
    /**
     * True once the view is built; lazyLoad waits for this.
     */
    private boolean isReady;
    /**
     * Makes the first load happen only once per instance, however often the page becomes visible.
     */
    private boolean isLoaded;

    /**
     * The category id travels in the arguments, so it is restored when the system recreates the
     * fragment.
     */
    public static DiscoverFragment newInstance(String cateId) {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", cateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused on later onCreateView calls, so the adapter, scroll
        // position and paging state survive.
        if (fragmentView == null) {
            cateId = getArguments().getString("cate_id", "");
            fragmentView = inflater.inflate(R.layout.fragment_discover, container, false);
            recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new DiscoverAdapter(getActivity(), this, PAGE_URL);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // dy > 0 limits paging to downward scrolls, so layout passes and upward scrolls
                // never trigger a load.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // 最后一行出现时加载下一页
                    if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                        loadData();
                    }
                }
            });
            // isReady must be set before lazyLoad, which returns early without it; if the page is
            // already visible this starts the first load.
            isReady = true;
            lazyLoad();
        }
        // A reused view may still be attached to its old parent, and a view can have only one
        // parent, so it is detached first.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view exists, the page is visible and the first load has not already
        // started.
        if (!isReady || !isVisible || isLoaded) {
            return;
        }
        isLoaded = true;
        loadData();
    }

    private void loadData() {
        // A call made while a request is running, or after the last page, does nothing.
        if (isLoading || noMore) {
            return;
        }
        isLoading = true;
        // The offset is captured so the callbacks can tell whether this was the first page after
        // showPage has moved offset on.
        final int requestOffset = offset;
        // For example, offset 20 with LIMIT 10 asks for the third page of blocks for cate_id.
        String url = ApiDefine.GET_HOME_PAGE_DATA + "?cate_id=" + cateId + "&offset=" + requestOffset + "&limit=" + LIMIT;
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.sendGETRequest(url, DiscoverDataBean.class, false, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                isLoading = false;
                DiscoverDataBean bean = (DiscoverDataBean) data;
                // A failed or empty answer clears isLoading but leaves offset unchanged, so the
                // next scroll retries the same page.
                if (bean == null || bean.ret != 0 || bean.data == null) {
                    return;
                }
                // Only the first page is cached, under DISCOVER_JSON plus the category id, and it
                // overwrites the previous copy.
                if (requestOffset == 0) {
                    cache().edit().putString(CacheConstant.DISCOVER_JSON + cateId, new Gson().toJson(bean)).apply();
                }
                showPage(bean);
            }

            @Override
            public void onError(VolleyError error) {
                isLoading = false;
                // 第一页失败时显示缓存
                if (requestOffset == 0) {
                    // When a later page fails nothing is shown; isLoading was already cleared, so
                    // scrolling retries that page.
                    String json = cache().getString(CacheConstant.DISCOVER_JSON + cateId, null);
                    if (json != null) {
                        showPage(new Gson().fromJson(json, DiscoverDataBean.class));
                    }
                }
            }
        });
    }

    private void showPage(DiscoverDataBean bean) {
        // A null block list counts as zero blocks.
        int count = bean.data.blocks == null ? 0 : bean.data.blocks.size();
        offset += count;
        // Example: offset 10 plus 10 new blocks with total 25 gives offset 20 and noMore false; a
        // following reply of 5 blocks sets noMore. A reply with zero blocks always ends paging.
        noMore = count < LIMIT || offset >= bean.data.total;
        // The adapter receives noMore along with the blocks.
        adapter.addBlocks(bean.data.blocks, noMore);
    }

    /**
     * Calls getActivity, so this works only while the fragment is attached.
     */
    private SharedPreferences cache() {
        return getActivity().getSharedPreferences(CacheConstant.DISCOVER_CACHE, Context.MODE_PRIVATE);
    }
}
