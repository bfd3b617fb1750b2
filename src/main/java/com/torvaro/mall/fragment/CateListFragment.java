/*
 * Shows one category's content as a three-column grid of banners, section titles, image strips and
 * goods. onCreateView builds the view, the row list and the adapter once, then calls lazyLoad,
 * which fetches only when the view is ready, the fragment is visible and nothing has loaded yet.
 * With a network, the presenter fetches and the answer comes back through getCateInfoNewData,
 * which also caches it as JSON. Without a network, getCate reads that JSON back from the cache for
 * this fragment's type. Both paths end in setCateList, which flattens the data into the shared row
 * list that the adapter and the span lookup read.
 */
package com.torvaro.mall.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvaro.mall.R;
import com.torvaro.mall.adapter.CateListAdapter;
import com.torvaro.mall.bean.CategoryChildrenBean;
import com.torvaro.mall.bean.CategoryGoodsInfoBean;
import com.torvaro.mall.bean.CategoryInfoNewBean;
import com.torvaro.mall.bean.CategoryNewBean;
import com.torvaro.mall.cache.ClassficationAllListCache;
import com.torvaro.mall.cache.ClassficationJDListCache;
import com.torvaro.mall.presenter.CateDetailFragmentP;
import com.torvaro.mall.utils.AdapterUtils;
import com.torvaro.mall.utils.CheckNetWorkUtils;
import com.torvaro.mall.utils.DensityUtil;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.view.CateDetailFragmentV;

import java.util.ArrayList;
import java.util.List;

public class CateListFragment extends BaseFragment implements CateDetailFragmentV {

    /**
     * Passed to the adapter when the adapter is built; onCreateView swaps in the second address
     * before that happens when type is non-zero.
     */
    private String pageUrl = "http://m.shop.example/category";

    @Override
    public String getPageUrl() {
        return "http://m.shop.example/category";
    }

    /**
     * 0江量1京量
     */
    private int type;
    /**
     * Category id read from the arguments; it also keys the cache object and is sent with the
     * request.
     */
    private String id;
    private Gson gson;

    private View fragmentView;
    private RecyclerView recyclerView;
    /**
     * Flat row list shared by reference with the adapter and the span lookup; rows are only
     * appended, never cleared, and each row's type field decides its width.
     */
    private List<CategoryGoodsInfoBean> categoryGoodsInfoBeanList = new ArrayList<>();
    private CateListAdapter cateListAdapter;

    //标记是否加载完成布局
    private boolean isReady;
    //标记是否加载了数据
    private boolean isLoaded;

    /**
     * Kept as a field so the span lookup can read the span count of 3.
     */
    private GridLayoutManager gridLayoutManager;

    private CateDetailFragmentP cateDetailFragmentP;

    /**
     * Only the cache that matches type is created in onCreateView; the other stays null, which is
     * why getCate null-checks it.
     */
    private ClassficationJDListCache classficationJDListCache;
    private ClassficationAllListCache classficationAllListCache;

    /**
     * Arguments go in a Bundle so they survive re-creation of the fragment; onCreateView reads
     * them back, defaulting to type 0 and an empty id.
     */
    public static CateListFragment newInstance(int type, String id) {
        CateListFragment fragment = new CateListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup runs only the first time; later calls reuse the cached view with its list and
        // adapter intact.
        if (fragmentView == null) {
            type = getArguments().getInt("type", 0);
            id = getArguments().getString("id", "");
            gson = new GsonBuilder().create();

            // This must run before the adapter is built, since the adapter receives pageUrl at
            // construction.
            if (type != 0) {
                pageUrl = "http://m.shop.example/category_jd";
                classficationJDListCache = new ClassficationJDListCache(getActivity(), id);
            }else {
                classficationAllListCache = new ClassficationAllListCache(getActivity(), id);
            }
            fragmentView = inflater.inflate(R.layout.cate_list_fragment, container, false);
            recyclerView = (RecyclerView)fragmentView.findViewById(R.id.recyclerView);
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            cateListAdapter = new CateListAdapter(getActivity(), type, categoryGoodsInfoBeanList, pageUrl);
            recyclerView.setAdapter(cateListAdapter);
            // includeEdge is false, so the outer edges get no gap and only the space between
            // columns is split; see getItemOffsets.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(), DensityUtil.dip2px(getActivity(), 7.0F), false));
            // Bottom padding, scaled from 76 by the stored width scale rate, leaves room below the
            // last row; the other three paddings are kept.
            int footerHeight = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), footerHeight);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Goods rows (type 0) take one of the three columns; banner, title and image
                    // rows span the full width.
                    return categoryGoodsInfoBeanList.get(position).type == 0 ? 1 : gridLayoutManager.getSpanCount();
                }
            });
            // isReady must be set before lazyLoad, or its guard returns early.
            isReady = true;
            lazyLoad();
        }

        //缓存的view需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * With a network, the result of the presenter request arrives later in getCateInfoNewData.
     * Offline, the JSON cached for this type is shown; if no cache object exists, nothing happens.
     */
    private void getCate(int type, String catId) {
        if (CheckNetWorkUtils.isNetworkConnected(getActivity())) {
            //0江量1京量
            cateDetailFragmentP.getCate(type, catId, true);
        }else {
            if (type == 0) {
                if (classficationAllListCache != null) {
                    setCateListData(classficationAllListCache.getClassficationAllListJson());
                }
            }else {
                if (gson != null && classficationJDListCache != null) {
                    setCateListData(classficationJDListCache.getClassficationjdListJson());
                }
            }
        }
    }

    /**
     * Used by the offline path only. A null json makes Gson return null, so an empty cache shows
     * nothing and isLoaded stays false, which lets a later lazyLoad try again.
     */
    private void setCateListData(String json) {
        if (gson != null) {
            CategoryInfoNewBean categoryInfoNewBean = gson.fromJson(json, CategoryInfoNewBean.class);
            if (categoryInfoNewBean != null) {
                setCateList(categoryInfoNewBean);
            }
        }
    }

    /**
     * Appends rows in this order: an optional banner row (only while the list is empty and banners
     * exist), then for each child a title row (type 2), an image row if the child has images, and
     * the child's goods. Example: one banner and a child with two images and four goods gives 1 +
     * 1 + 1 + 4 = 7 rows.
     */
    private void setCateList(CategoryInfoNewBean categoryInfoNewBean) {
        if (categoryInfoNewBean.ret == 0) {
            // Marked loaded on any ret 0 answer, even one with null data, so lazyLoad will not
            // fetch again.
            isLoaded = true;
            if (categoryInfoNewBean.data != null) {
                if (categoryGoodsInfoBeanList.size() <= 0 && categoryInfoNewBean.data.banner.size() > 0) {
                    categoryGoodsInfoBeanList.add(new CategoryGoodsInfoBean("","","","",1,categoryInfoNewBean.data.banner));
                }
                for (int i = 0; i < categoryInfoNewBean.data.children.size(); i++) {
                    CategoryChildrenBean categoryChildrenBean = categoryInfoNewBean.data.children.get(i);
                    categoryGoodsInfoBeanList.add(new CategoryGoodsInfoBean(categoryChildrenBean.id, categoryChildrenBean.name,"","",2, null));
                    // Several images become a type 1 row and a single image a type 3 row; an empty
                    // imagetab adds nothing.
                    if (categoryChildrenBean.imagetab.size() > 0) {
                        if (categoryChildrenBean.imagetab.size() > 1) {
                            categoryGoodsInfoBeanList.add(new CategoryGoodsInfoBean("","","","",1,categoryChildrenBean.imagetab));
                        }else {
                            categoryGoodsInfoBeanList.add(new CategoryGoodsInfoBean("","","","",3,categoryChildrenBean.imagetab));
                        }
                    }
                    categoryGoodsInfoBeanList.addAll(categoryChildrenBean.list);
                }
                cateListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment. Each call that gets past this guard attaches a fresh
        // presenter before fetching.
        if (!isReady ||!isVisible || isLoaded) {
            return;
        }
        cateDetailFragmentP = new CateDetailFragmentP(getActivity());
        cateDetailFragmentP.attachView(this);
        getCate(type, id);
    }

    /**
     * Left empty; this fragment takes its data through getCateInfoNewData.
     */
    @Override
    public void getCateData(CategoryNewBean categoryNewBean, int type) {

    }

    @Override
    public void getCateInfoNewData(CategoryInfoNewBean categoryInfoNewBean, int type) {
        // A ret 0 answer is cached before display so the offline path can show it later. The type
        // passed in picks the cache, so it must match this fragment's type.
        if (gson != null && categoryInfoNewBean != null && categoryInfoNewBean.ret == 0) {
            String json = gson.toJson(categoryInfoNewBean);
            if (type == 0) {
                classficationAllListCache.saveClassficationAllListJson(json);
            }else {
                classficationJDListCache.saveClassficationjdListJson(json);
            }
            setCateList(categoryInfoNewBean);
        }
    }

    /**
     * Errors are ignored, so isLoaded stays false and the list keeps whatever it already had.
     */
    @Override
    public void onError(String error, String tag) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter exists only once lazyLoad has got past its guard.
        if (cateDetailFragmentP != null) {
            cateDetailFragmentP.detachView();
        }
    }

    /**
     * Splits a fixed gap between grid columns so that each item keeps an equal width.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private int spanCount;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing,
                                         boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();
            // The column comes from the span lookup with 3 hard-coded; full-width rows get column
            // 0.
            int column = layoutManager.getSpanSizeLookup().getSpanIndex(position, 3); // item column
            if (includeEdge) {
                // With edges, the outer sides get the full gap as well as the inner ones, and the
                // first spanCount positions also get a top gap.
                outRect.left = spacing - column * spacing
                        / spanCount; // spacing - column * ((1f / spanCount) *
                // spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column +
                // 1) *
                // ((1f /
                // spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, for spacing 21 and three columns: column 0 gets left 0 and right
                // 14, column 1 gets left 7 and right 7, and column 2 gets left 14 and right 0.
                // Each item gives up 14, and each gap between columns is 21.
                outRect.left = column * spacing / spanCount; // column *
                // ((1f / spanCount) *
                // spacing)
                outRect.right = spacing - (column + 1) * spacing
                        / spanCount; // spacing - (column + 1) * ((1f /
                // spanCount) * spacing)
                outRect.bottom = spacing; // item bottom
            }
        }
    }
}
