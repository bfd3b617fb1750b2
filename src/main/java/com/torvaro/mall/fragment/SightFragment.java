/*
 * Shows product groups in a horizontal strip and, below them, the goods of the selected group,
 * paged by LIMIT as the list scrolls to its end. onCreateView builds the view once and calls
 * loadGroups. A groups reply calls setGroups, which selects the first group through selectGroup;
 * that resets paging and calls loadGoods. Each successful groups reply and each group's first
 * goods page are saved as JSON in a private SharedPreferences file, and they are reread only when
 * the same request fails. groupId, offset, isLoading and noMore are shared by the scroll listener,
 * selectGroup and the reply handlers.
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torvaro.mall.R;
import com.torvaro.mall.adapter.DiscoverAdapter;
import com.torvaro.mall.bean.DiscoverDataBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.CacheConstant;
import com.torvaro.mall.net.GsonRequestHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发现(有好货): 顶部商品分组, 下方该分组的商品列表, 滑到底部加载下一页
 */
public class SightFragment extends BaseFragment {

    /**
     * Goods asked for per request; a reply with fewer than this many ends paging.
     */
    private static final int LIMIT = 10;
    private static final String PAGE_URL = "http://m.mall.example/sight";

    private View fragmentView;
    private RecyclerView rvGroups;
    private GroupAdapter groupAdapter;
    private DiscoverAdapter goodsAdapter;
    /**
     * Group items shown by GroupAdapter; each item's isSelect flag marks the chosen group.
     */
    private List<DiscoverDataBean.Item> groups = new ArrayList<>();
    /**
     * The selected group's id, null until groups arrive; offset counts the goods already shown for
     * that group.
     */
    private String groupId;
    private int offset;
    /**
     * isLoading blocks a second request while one is in flight; showGoods sets noMore once the
     * group is exhausted.
     */
    private boolean isLoading;
    private boolean noMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; later calls return the same view with its groups and goods kept.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_sight, container, false);
            rvGroups = (RecyclerView) fragmentView.findViewById(R.id.rv_groups);
            rvGroups.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            groupAdapter = new GroupAdapter();
            rvGroups.setAdapter(groupAdapter);
            RecyclerView recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            goodsAdapter = new DiscoverAdapter(getActivity(), this, PAGE_URL);
            recyclerView.setAdapter(goodsAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // 最后一行出现时加载下一页
                    if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= goodsAdapter.getItemCount() - 1) {
                        // loadGoods ignores the call while loading, after the last page, or before
                        // any group is chosen.
                        loadGoods();
                    }
                }
            });
            // Groups are fetched as soon as the view is first created, not through lazyLoad.
            loadGroups();
        }
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * Does nothing; all loading starts from onCreateView and from group taps.
     */
    @Override
    protected void lazyLoad() {
    }

    private void loadGroups() {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.sendGETRequest(ApiDefine.KRAPI_CATEGORY_GROUP, DiscoverDataBean.class, false, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                DiscoverDataBean bean = (DiscoverDataBean) data;
                if (bean != null && bean.ret == 0 && bean.data != null && bean.data.cate != null) {
                    // Only a reply with ret 0 and a group list is cached, under SIGHT_JSON,
                    // replacing the previous copy.
                    cache().edit().putString(CacheConstant.SIGHT_JSON, new Gson().toJson(bean)).apply();
                    setGroups(bean.data.cate);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the last cached group list is shown; with nothing cached the strip
                // stays empty.
                String json = cache().getString(CacheConstant.SIGHT_JSON, null);
                if (json != null) {
                    setGroups(new Gson().fromJson(json, DiscoverDataBean.class).data.cate);
                }
            }
        });
    }

    /**
     * Replaces the whole group list; a non-empty list always reselects the first group, which
     * restarts its goods from offset 0.
     */
    private void setGroups(List<DiscoverDataBean.Item> items) {
        groups.clear();
        groups.addAll(items);
        if (!groups.isEmpty()) {
            selectGroup(0);
        } else {
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks exactly one group as selected and resets paging before loading. isLoading is cleared
     * even if the previous group's request is still running; that reply is later discarded by the
     * group check in loadGoods.
     */
    private void selectGroup(int position) {
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).isSelect = i == position;
        }
        groupAdapter.notifyDataSetChanged();
        groupId = groups.get(position).id;
        offset = 0;
        noMore = false;
        isLoading = false;
        goodsAdapter.clear();
        loadGoods();
    }

    private void loadGoods() {
        // groupId is null until groups arrive, so scrolling before then sends nothing.
        if (isLoading || noMore || groupId == null) {
            return;
        }
        isLoading = true;
        // Captured so the reply can be matched against the group current when it arrives, and so
        // only a first page is cached or read from the cache.
        final String requestGroup = groupId;
        final int requestOffset = offset;
        // Example: group 12 at offset 20 asks for KRAPI_GOODS + "12?offset=20&limit=10".
        String url = ApiDefine.KRAPI_GOODS + requestGroup + "?offset=" + requestOffset + "&limit=" + LIMIT;
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.sendGETRequest(url, DiscoverDataBean.class, false, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // 已切换分组时丢弃旧分组的结果
                if (!requestGroup.equals(groupId)) {
                    // isLoading is left alone here because selectGroup already reset it for the
                    // new group.
                    return;
                }
                isLoading = false;
                DiscoverDataBean bean = (DiscoverDataBean) data;
                // A reply with a non-zero ret or no data only clears the flag; the next scroll
                // asks for the same offset again.
                if (bean == null || bean.ret != 0 || bean.data == null) {
                    return;
                }
                if (requestOffset == 0) {
                    // Each group's first page has its own cache key: SIGHT_JSON followed by the
                    // group id.
                    cache().edit().putString(CacheConstant.SIGHT_JSON + requestGroup, new Gson().toJson(bean)).apply();
                }
                showGoods(bean);
            }

            @Override
            public void onError(VolleyError error) {
                if (!requestGroup.equals(groupId)) {
                    return;
                }
                isLoading = false;
                // Later pages have no cache, so their failure only clears isLoading and a later
                // scroll retries.
                if (requestOffset == 0) {
                    String json = cache().getString(CacheConstant.SIGHT_JSON + requestGroup, null);
                    if (json != null) {
                        showGoods(new Gson().fromJson(json, DiscoverDataBean.class));
                    }
                }
            }
        });
    }

    /**
     * offset moves by the number of goods actually received. Example: offset 20 plus ten goods
     * with a total of 35 gives offset 30 and more to load; a next reply of five gives 35 and
     * noMore, as does any reply shorter than LIMIT.
     */
    private void showGoods(DiscoverDataBean bean) {
        int count = bean.data.goods == null ? 0 : bean.data.goods.size();
        offset += count;
        noMore = count < LIMIT || offset >= bean.data.total;
        DiscoverDataBean.Block block = new DiscoverDataBean.Block();
        block.type = "goods";
        block.items = bean.data.goods;
        // The goods are wrapped as one block of type "goods" and appended, with noMore passed
        // along.
        goodsAdapter.addBlocks(Collections.singletonList(block), noMore);
    }

    /**
     * The group list and the per-group first pages are both stored in the SIGHT_CACHE file.
     */
    private SharedPreferences cache() {
        return getActivity().getSharedPreferences(CacheConstant.SIGHT_CACHE, Context.MODE_PRIVATE);
    }

    /**
     * 商品分组导航
     */
    private class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupHolder> {

        @Override
        public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final GroupHolder holder, int position) {
            DiscoverDataBean.Item item = groups.get(position);
            holder.tv_title.setText(item.name);
            // The selected group shows brink and a normal_red title; the others hide brink and use
            // black_other.
            holder.brink.setVisibility(item.isSelect ? View.VISIBLE : View.INVISIBLE);
            holder.tv_title.setTextColor(getResources().getColor(item.isSelect ? R.color.normal_red : R.color.black_other));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than when the row was bound, so
                    // the tap selects the right group after the list changes.
                    selectGroup(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        class GroupHolder extends RecyclerView.ViewHolder {
            TextView tv_title;
            View brink;

            GroupHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                brink = itemView.findViewById(R.id.brink);
            }
        }
    }
}
