/*
 * Hosts the home page: a horizontal category bar above a ViewPager that holds one DiscoverFragment
 * per category. Categories load once from GET_HOME_PAGE_CATE, falling back to the last cached
 * answer on error, and the bar and the pager both read the same items list. Selection stays in
 * step three ways: swiping marks the category and scrolls the bar to it, an
 * OnSelectCateChangeEvent moves the pager, and a DiscoverCateListScrollEvent scrolls the bar. The
 * fragment stays registered on EventBus from onCreate to onDestroy.
 */
package com.torvaro.mall.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torvaro.mall.R;
import com.torvaro.mall.adapter.DiscoverTopCatesAdapter;
import com.torvaro.mall.bean.DiscoverDataBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.CacheConstant;
import com.torvaro.mall.event.DiscoverCateListScrollEvent;
import com.torvaro.mall.event.OnSelectCateChangeEvent;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.widget.ViewPageSearchView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页: 顶部分类导航, 每个分类一页卡片列表(DiscoverFragment)
 */
public class DiscoverViewPagerFragment extends BaseFragment {

    private View fragmentView;
    private RecyclerView rvCates;
    private ViewPager viewPager;
    private DiscoverTopCatesAdapter topCatesAdapter;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Shared by the bar adapter and the pager adapter; it is changed in place so that both always
     * see the same list.
     */
    private List<DiscoverDataBean.Item> items = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the fragment, paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and reused, so categories are requested only on the first build.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_discover_view_pager, container, false);
            new ViewPageSearchView(getActivity(), fragmentView.findViewById(R.id.search_view));
            rvCates = (RecyclerView) fragmentView.findViewById(R.id.rv_cates);
            rvCates.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            topCatesAdapter = new DiscoverTopCatesAdapter(getActivity(), items);
            rvCates.setAdapter(topCatesAdapter);
            viewPager = (ViewPager) fragmentView.findViewById(R.id.viewPager);
            // The state pager adapter on the child fragment manager creates each category page on
            // demand from its position in items.
            pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Each page gets its category id through newInstance, which stores it in the
                    // page's arguments.
                    return DiscoverFragment.newInstance(items.get(position).id);
                }

                @Override
                public int getCount() {
                    return items.size();
                }
            };
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Swiping marks the new category as selected and scrolls the bar so it stays
                    // in view.
                    selectCate(position);
                    rvCates.smoothScrollToPosition(position);
                }
            });
            loadCates();
        }
        // A reused view may still sit in its old parent, so it is detached before it is returned
        // again.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * Empty because categories start loading from onCreateView, not when the page becomes visible.
     */
    @Override
    protected void lazyLoad() {
    }

    private void loadCates() {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.sendGETRequest(ApiDefine.GET_HOME_PAGE_CATE, DiscoverDataBean.class, false, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                DiscoverDataBean bean = (DiscoverDataBean) data;
                // Only a successful answer that contains categories is cached and shown; any other
                // answer changes nothing on screen.
                if (bean != null && bean.ret == 0 && bean.data != null && bean.data.cate != null) {
                    cache().edit().putString(CacheConstant.DISCOVER_CATE_JSON, new Gson().toJson(bean)).apply();
                    setCates(bean.data.cate);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // 没有网络时显示上次的导航
                String json = cache().getString(CacheConstant.DISCOVER_CATE_JSON, null);
                if (json != null) {
                    // The cache is written only from a successful answer that had categories, so
                    // data.cate is present when it is read back.
                    setCates(new Gson().fromJson(json, DiscoverDataBean.class).data.cate);
                }
            }
        });
    }

    private void setCates(List<DiscoverDataBean.Item> cates) {
        // items is cleared and refilled rather than replaced, because both adapters hold a
        // reference to this same list.
        items.clear();
        items.addAll(cates);
        // The pager must learn the new count before setCurrentItem, or it would still be working
        // with the old pages.
        pagerAdapter.notifyDataSetChanged();
        if (!items.isEmpty()) {
            // When there are categories the first one is selected and shown; selectCate also
            // updates the bar.
            selectCate(0);
            viewPager.setCurrentItem(0);
        } else {
            // When there are none, the bar is still updated so that it shows the empty list.
            topCatesAdapter.update(items);
        }
    }

    private void selectCate(int position) {
        // Exactly the item at position ends up with isSelect true; a position out of range leaves
        // every item unselected.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isSelect = i == position;
        }
        topCatesAdapter.update(items);
    }

    private SharedPreferences cache() {
        return getActivity().getSharedPreferences(CacheConstant.DISCOVER_CATE_CACHE, Context.MODE_PRIVATE);
    }

    /**
     * 点击导航切换到该分类
     */
    @Subscribe
    public void onSelectCateChange(OnSelectCateChangeEvent event) {
        // Only events tagged with DiscoverFragment's simple class name are meant for this pager.
        if (!DiscoverFragment.class.getSimpleName().equals(event.tag)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // The first category with a matching id is shown; an id that matches nothing changes
            // nothing.
            if (items.get(i).id.equals(event.cate_id)) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    @Subscribe
    public void onCateListScroll(DiscoverCateListScrollEvent event) {
        // Scrolls the bar sideways by dx, relative to its current position.
        rvCates.smoothScrollBy(event.dx, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
