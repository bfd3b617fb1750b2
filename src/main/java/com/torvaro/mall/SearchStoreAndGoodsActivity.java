/*
 * Shows keyword search results for goods in a two-column staggered grid, with tabs for new goods,
 * profit margin and price (the last two toggle direction), plus a tab listing matching stores.
 * Each product sort keeps its own cached response bean. getProductList fetches pages of 20 on a
 * sort's first visit and whenever the grid is scrolled to its end, appends them to that cache and
 * copies the cache into productList, the list the grid adapter draws from. cateClick is the single
 * place where the tab changes: it either rebuilds the grid from a cache or resets paging and
 * fetches, so currentType must be set before any fetch. Store results come from a separate
 * one-page request whose response reaches this activity's own onSuccess, and a new search from the
 * text box clears every cache and reopens the new-goods tab.
 */
package com.torvaro.mall;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torvaro.mall.adapter.GridThreeProductAdapter;
import com.torvaro.mall.adapter.StoreFragmentAdapter;
import com.torvaro.mall.bean.GridStoreCategrayBaseBean;
import com.torvaro.mall.bean.GridStoreCategrayBean;
import com.torvaro.mall.bean.GridStoreProductBaseBean;
import com.torvaro.mall.bean.SearchStoreNewBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.Utils;
import com.torvaro.mall.widget.CleanableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品搜索
 */
public class SearchStoreAndGoodsActivity extends BaseAppCompatActivity implements View.OnClickListener,
        GsonRequestHelper.OnResponseListener, TextView.OnEditorActionListener {

    private FrameLayout backView; // 返回

    /**
     * Local tab codes held in currentType; getProductList maps the five product codes to the
     * server's type and sort parameters, and the store code has no mapping there because stores
     * come from searchStore instead.
     */
    private static final String SORT_TYPE_NEW_GOODS = "1"; // 新品
    private static final String SORT_TYPE_PROFIT_UP = "2"; // 利润率↑
    private static final String SORT_TYPE_PROFIT_DOWN = "3"; // 利润率↓
    private static final String SORT_TYPE_PRICE_UP = "4"; // 价格↑
    private static final String SORT_TYPE_PRICE_DOWN = "5"; // 价格↓
    private static final String SORT_TYPE_STORE = "6"; // 店铺
    /**
     * One cached response per product sort, null until that sort's first page arrives; later pages
     * are appended to its list so switching back to a tab can redraw it without a request, and
     * searchClick sets all of them back to null.
     */
    private GridStoreCategrayBean newGoodsBean; // 新品
    private GridStoreCategrayBean profitUpBean; // 利润率↑
    private GridStoreCategrayBean profitDownBean; // 利润率↓
    private GridStoreCategrayBean priceUpBean; // 价格↑
    private GridStoreCategrayBean priceDownBean; // 价格↓
    /**
     * Cached store search result, filled only by onSuccess and reused when the store tab is opened
     * again.
     */
    private SearchStoreNewBean storeNewBean;

    /**
     * The active tab as one of the SORT_TYPE codes; null before the first cateClick and after
     * searchClick, which is what lets cateClick(newGoodsView) treat the new-goods tab as a change
     * and fetch.
     */
    private String currentType;

    private RecyclerView grid_store_three_classify_recyclerview; // 搜索商品结果列表

    /**
     * Backing list handed to each GridThreeProductAdapter; it is emptied and refilled from a
     * sort's cache rather than replaced, so the adapter that holds it sees the new content after
     * notifyDataSetChanged.
     */
    private List<GridStoreProductBaseBean> productList = new ArrayList<>(); // 商品列表
    /**
     * The most recently built grid adapter; the store tab attaches its own StoreFragmentAdapter
     * without storing it here.
     */
    private GridThreeProductAdapter adapter;
    /**
     * Set when a page request starts and cleared in both response paths; the scroll listener
     * starts no further request while it is true.
     */
    private boolean isLoadingMore = false; // 控制加载更多商品

    /**
     * Becomes true once a page comes back with no items, or, when a cached tab is reopened, once
     * its list size has reached the server's total count; while true the scroll listener requests
     * nothing more.
     */
    private boolean isAllLoaded = false; // 是否已经加载完毕

    /**
     * Offset for the next page request, equal to the number of items cached for the active sort;
     * after two full pages of 20 it is 40.
     */
    private int mOffset = 0; // 分页
    /**
     * Passed to every GridThreeProductAdapter and cleared together with productList; this class
     * itself only clears it and checks its size.
     */
    private List<GridStoreCategrayBaseBean> cateList = new ArrayList<>();

    /**
     * Looked up on first use by showErrorView, which also attaches its retry handler at that time.
     */
    private View networkErrorView; // 网络错误

    /**
     * Scroll-to-top button, shown by the scroll listener once the last visible position reaches
     * 15.
     */
    private Button topButton;

    private TextView newGoodsView; // 新品
    private LinearLayout tabLayout;
    private TextView emptyTipsView;

    private String title;
    // 页面跳转用
    private String keyword; // 关键字搜索
    private CleanableEditText searchEditText;
    private String cateId; // 类别id

    /**
     * Layout manager created in setProductRecycler and in the page response; cateClick attaches
     * fresh managers without storing them here, so this field need not be the one attached.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * One shared decorator instance; it casts item layout parameters to the staggered grid's type,
     * which is why the store list removes it before switching to a linear layout.
     */
    private MarginDecorator marginDecorator;

    /**
     * Inflates the screen, starts the first new-goods search through init, and records a page
     * event through IncidentRecordUtils.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_store_and_goods);
        topButton = (Button) findViewById(R.id.topButton);
        init();
        IncidentRecordUtils.recordIncidentNew(this, "1", "55");
    }

    /**
     * 初始化
     */
    private void init() {
        // The keyword arrives as the "keyword" extra; without extras, or without that key, it
        // stays null and is sent as such.
        if (getIntent().getExtras() != null) {
            keyword = getIntent().getExtras().getString("keyword");
        }
        setTitle(title);
        newGoodsView = (TextView) findViewById(R.id.newGoodsView);
        searchEditText = (CleanableEditText) findViewById(R.id.searchEditText);
        // Prefilling the box lets searchClick later compare the edited text with the keyword in
        // use.
        searchEditText.setText(keyword);
        searchEditText.setOnEditorActionListener(this);
        tabLayout = (LinearLayout) findViewById(R.id.tabLayout);
        emptyTipsView = (TextView) findViewById(R.id.emptyTipsView);
        emptyTipsView.setVisibility(View.GONE);
        backView = (FrameLayout) findViewById(R.id.backView);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        grid_store_three_classify_recyclerview = (RecyclerView) findViewById(R.id.grid_store_three_classify_recyclerview);
        // The grid adapter must exist before cateClick runs at the end of init, since cateClick
        // calls notifyDataSetChanged on it.
        setProductRecycler(grid_store_three_classify_recyclerview, productList);
        grid_store_three_classify_recyclerview
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // Requests the next page when the user scrolls down to the last item of the
                    // staggered grid, and toggles the top button; under the store tab's
                    // LinearLayoutManager only the button logic runs, so stores are never paged
                    // here.
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // dx水平滚动距离，dy垂直滚动距离。
                        recyclerView.getLayoutManager().getItemCount();
                        int lastVisibleItem;
                        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView
                                    .getLayoutManager();
                            // A staggered grid reports one last visible position per column; with
                            // two columns at positions {18, 19}, findMax picks 19.
                            int[] lastPos = new int[layoutManager.getSpanCount()];
                            layoutManager.findLastVisibleItemPositions(lastPos);
                            lastVisibleItem = findMax(lastPos);
                            int totalItemCount = layoutManager.getItemCount();
                            if (dy > 0) {
                                // 向下滚动且尚未全部加载
                                if (!isAllLoaded) {
                                    // With 20 items the last index is 19, so reaching position 19
                                    // requests the page at mOffset, which is then 20.
                                    if (lastVisibleItem >= totalItemCount - 1) { // 滚动到底部时加载更多
                                        // The isLoadingMore test is made under the activity's
                                        // monitor; with the flag set at the start of
                                        // getProductList, further scroll events during a load
                                        // issue no duplicate request.
                                        synchronized (SearchStoreAndGoodsActivity.this) {
                                            if (!isLoadingMore) {
                                                getProductList(mOffset);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                                    .getLayoutManager();
                            lastVisibleItem = layoutManager
                                    .findLastVisibleItemPosition();
                        }
                        // Position 15 is the 16th item; the button shows from there on and hides
                        // again above it.
                        if (lastVisibleItem >= 15) {
                            topButton.setVisibility(View.VISIBLE);
                        } else {
                            topButton.setVisibility(View.GONE);
                        }
                    }
                });
        // Starts the first fetch: currentType is still null here, so the new-goods tab counts as
        // newly chosen.
        cateClick(newGoodsView);
    }

    /**
     * Returns the largest position; the array must hold at least one entry, which it does here
     * because its length is the span count of 2.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * 设置商品RecyclerView
     *
     * @param recycler_view 所要设置的RecyclerView
     */
    private void setProductRecycler(RecyclerView recycler_view, List<GridStoreProductBaseBean> procuctList) {
        // Installs the two-column grid, item animator, spacing decorator and the first adapter
        // over the given list; called once from init, and later layout changes are made directly
        // by the page response and cateClick.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(staggeredGridLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        marginDecorator = new MarginDecorator(getResources().getDimensionPixelSize(R.dimen.spacing_item));
        recycler_view.addItemDecoration(marginDecorator);
        adapter = new GridThreeProductAdapter(this, cateList, procuctList);
        recycler_view.setAdapter(adapter);
    }

    /**
     * 获取商品列表
     *
     * @param offset
     */
    private void getProductList(int offset) {
        // Requests one page of 20 goods for the current keyword and sort at the given offset,
        // marking the load as running and hiding any error view first. currentType must be
        // non-null, because switching on a null String throws a NullPointerException.
        isLoadingMore = true;
        hidenErrorView();
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("keyword", keyword);
        params.put("limit", "20");
        params.put("clientId", Utils.getMobileIMEI(MallApp.getInstance()));
        params.put("offset", String.valueOf(offset));
        // New goods sends type 4 with no sort; profit uses type 2 and price type 3, each with sort
        // 2 for the UP code and 1 for the DOWN code. The store code matches no case and sends
        // neither parameter.
        switch (currentType) {
            case SORT_TYPE_NEW_GOODS:
                params.put("type", "4");
                break;
            case SORT_TYPE_PROFIT_UP:
                params.put("type", "2");
                params.put("sort", "2");
                break;
            case SORT_TYPE_PROFIT_DOWN:
                params.put("type", "2");
                params.put("sort", "1");
                break;
            case SORT_TYPE_PRICE_UP:
                params.put("type", "3");
                params.put("sort", "2");
                break;
            case SORT_TYPE_PRICE_DOWN:
                params.put("type", "3");
                params.put("sort", "1");
                break;

        }

        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SEARCH_GOODS,
                GridStoreCategrayBean.class, params, true, null);
        // The helper's dialog swallows every key, back included, so it cannot be dismissed by key
        // while the page loads.
        helper.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {

            @Override
            public void onError(VolleyError error) {
                // Clearing the flag lets a later scroll retry; showErrorViewByType shows the error
                // view only if this sort has nothing cached.
                isLoadingMore = false;
                showErrorViewByType();
            }

            @Override
            public void onSuccess(Object data) {
                isLoadingMore = false;
                GridStoreCategrayBean bean = (GridStoreCategrayBean) data;
                // ret 0 marks success; any other value is treated like a network error.
                if (bean.getRet() == 0) {
                    GridStoreCategrayBean categrayBean = null;
                    boolean isChangeTab = false;
                    // The page is filed under currentType as it stands when the response arrives.
                    // A sort's first page becomes its cache and sets isChangeTab so a fresh
                    // adapter is installed; later pages replace the cache's cate field and append
                    // their items to its list.
                    switch (currentType) {
                        case SORT_TYPE_NEW_GOODS:
                            if (newGoodsBean == null) {
                                newGoodsBean = bean;
                                isChangeTab = true;
                            } else {
                                newGoodsBean.getData()
                                        .setCate(bean.getData().getCate());
                                newGoodsBean.getData().getList()
                                        .addAll(bean.getData().getList());
                            }
                            categrayBean = newGoodsBean;
                            // An empty new-goods result hides the tab row and starts a store
                            // search for the same keyword.
                            if (categrayBean.getData().getList().size() > 0) {
                                tabLayout.setVisibility(View.VISIBLE);
                            } else {
                                tabLayout.setVisibility(View.GONE);
                                searchStore(keyword);
                                // If the response's empty list has items, they are shown through a
                                // new adapter with the empty-search tips, paging stops, and the
                                // method returns before mOffset or productList are touched; a
                                // successful store search response later replaces this adapter
                                // with the store list.
                                if (bean.getData().getEmpty().size() > 0) {
                                    adapter = new GridThreeProductAdapter(SearchStoreAndGoodsActivity.this, cateList, bean.getData().getEmpty());
                                    adapter.showEmptyTips(keyword);
                                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                                            StaggeredGridLayoutManager.VERTICAL);
                                    // Removing before adding keeps exactly one copy of the
                                    // decorator attached; removing one that is not attached
                                    // changes nothing.
                                    grid_store_three_classify_recyclerview.removeItemDecoration(marginDecorator);
                                    grid_store_three_classify_recyclerview.addItemDecoration(marginDecorator);
                                    grid_store_three_classify_recyclerview.setLayoutManager(staggeredGridLayoutManager);
                                    grid_store_three_classify_recyclerview.setAdapter(adapter);
                                    isAllLoaded = true;
                                    return;
                                }
                            }
                            break;
                        case SORT_TYPE_PROFIT_UP:
                            if (profitUpBean == null) {
                                profitUpBean = bean;
                                isChangeTab = true;
                            } else {
                                profitUpBean.getData()
                                        .setCate(bean.getData().getCate());
                                profitUpBean.getData().getList()
                                        .addAll(bean.getData().getList());
                            }
                            categrayBean = profitUpBean;
                            break;
                        case SORT_TYPE_PROFIT_DOWN:
                            if (profitDownBean == null) {
                                profitDownBean = bean;
                                isChangeTab = true;
                            } else {
                                profitDownBean.getData().setCate(
                                        bean.getData().getCate());
                                profitDownBean.getData().getList()
                                        .addAll(bean.getData().getList());
                            }
                            categrayBean = profitDownBean;
                            break;
                        case SORT_TYPE_PRICE_UP:
                            if (priceUpBean == null) {
                                priceUpBean = bean;
                                isChangeTab = true;
                            } else {
                                priceUpBean.getData().setCate(
                                        bean.getData().getCate());
                                priceUpBean.getData().getList()
                                        .addAll(bean.getData().getList());
                            }
                            categrayBean = priceUpBean;
                            break;
                        case SORT_TYPE_PRICE_DOWN:
                            if (priceDownBean == null) {
                                priceDownBean = bean;
                                isChangeTab = true;
                            } else {
                                priceDownBean.getData().setCate(
                                        bean.getData().getCate());
                                priceDownBean.getData().getList()
                                        .addAll(bean.getData().getList());
                            }
                            categrayBean = priceDownBean;
                            break;
                    }
                    // Redraws from the cache: mOffset becomes the cached size (20 after the first
                    // page, 40 after the second), and productList is emptied and refilled so the
                    // adapter shows the whole cache.
                    if (categrayBean != null) {
                        mOffset = categrayBean.getData().getList().size();
                        cateList.clear();
                        productList.clear();
                        // The first notify reports the emptied list, the second the refilled one.
                        adapter.notifyDataSetChanged();
                        productList.addAll(categrayBean.getData().getList());
                        adapter.notifyDataSetChanged();
                        // On a sort's first page a new adapter, layout manager and decorator are
                        // attached, replacing whatever the store list or the empty-result view
                        // left on the grid.
                        if (isChangeTab) {
                            adapter = new GridThreeProductAdapter(SearchStoreAndGoodsActivity.this, cateList, productList);
                            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                                    StaggeredGridLayoutManager.VERTICAL);
                            grid_store_three_classify_recyclerview.removeItemDecoration(marginDecorator);
                            grid_store_three_classify_recyclerview.addItemDecoration(marginDecorator);
                            grid_store_three_classify_recyclerview.setLayoutManager(staggeredGridLayoutManager);
                            grid_store_three_classify_recyclerview.setAdapter(adapter);
                        }
                        // Paging ends only when a page brings no items; a short but non-empty
                        // page, say 7 items, still allows one more request, which then returns
                        // none and ends it.
                        if (bean.getData().getList().size() > 0) {
                            isAllLoaded = false;
                        } else {
                            isAllLoaded = true;
                            // The footer is added only when cateList is empty at this point.
                            if (cateList.size() <= 0) {
                                adapter.setAddFooter();
                            }

                        }
                    }
                } else {
                    showErrorViewByType();
                }
            }

        });
    }

    /**
     * Shows the error view only when the active sort has no cached items, so a failed later page
     * leaves an already filled grid in place; the store code matches no case and never shows it.
     */
    private void showErrorViewByType() {
        switch (currentType) {
            case SORT_TYPE_NEW_GOODS:
                if (newGoodsBean == null || newGoodsBean.getData().getList().size() <= 0) {
                    showErrorView();
                }
                break;
            case SORT_TYPE_PROFIT_UP:
                if (profitUpBean == null || profitUpBean.getData().getList().size() <= 0) {
                    showErrorView();
                }
                break;
            case SORT_TYPE_PROFIT_DOWN:
                if (profitDownBean == null || profitDownBean.getData().getList().size() <= 0) {
                    showErrorView();
                }
                break;
            case SORT_TYPE_PRICE_UP:
                if (priceUpBean == null || priceUpBean.getData().getList().size() <= 0) {
                    showErrorView();
                }
                break;
            case SORT_TYPE_PRICE_DOWN:
                if (priceDownBean == null || priceDownBean.getData().getList().size() <= 0) {
                    showErrorView();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 显示网络错误
     */
    private void showErrorView() {
        // The error view is looked up once and given a retry handler that empties both lists and
        // refetches at the current mOffset; the grid stays hidden until that request calls
        // hidenErrorView.
        if (networkErrorView == null) {
            networkErrorView = findViewById(R.id.network_error_view);
            networkErrorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    productList.clear();
                    cateList.clear();
                    adapter.notifyDataSetChanged();
                    getProductList(mOffset);
                }
            });
        }
        networkErrorView.setVisibility(View.VISIBLE);
        grid_store_three_classify_recyclerview.setVisibility(View.GONE);
    }

    /**
     * 显示正常界面
     */
    private void hidenErrorView() {
        // The error view is null until the first failure looks it up.
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (grid_store_three_classify_recyclerview != null) {
            grid_store_three_classify_recyclerview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 分类按钮
     *
     * @param v
     */
    public void cateClick(View v) {
        // Handles taps on the tab row; the first call comes from init. Every sibling of the tapped
        // view is unselected and deactivated before it is selected, and activated marks the UP
        // direction on the profit and price tabs.
        int count = ((ViewGroup) v.getParent()).getChildCount();
        for (int i = 0; i < count; i++) {
            ((ViewGroup) v.getParent()).getChildAt(i).setSelected(false);
            ((ViewGroup) v.getParent()).getChildAt(i).setActivated(false);
        }
        v.setSelected(true);
        // Each product branch either rebuilds the grid from that sort's cache, with mOffset at the
        // cached size and isAllLoaded from the server count, or, when nothing is cached, resets
        // paging to offset 0 and fetches.
        switch (v.getId()) {
            case R.id.cate_profit:
                // The profit tab toggles: only when profit-down is active does a tap switch to
                // profit-up, so from any other tab the first tap selects profit-down.
                if (SORT_TYPE_PROFIT_DOWN.equalsIgnoreCase(currentType)) {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "55.1.2.1");
                    currentType = SORT_TYPE_PROFIT_UP;
                    v.setActivated(true);
                    if (profitUpBean != null) {
                        mOffset = profitUpBean.getData()
                                .getList().size();
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        productList.addAll(profitUpBean.getData().getList()); // 数据
                        adapter = new GridThreeProductAdapter(SearchStoreAndGoodsActivity.this, cateList, productList);
                        grid_store_three_classify_recyclerview.removeItemDecoration(marginDecorator);
                        grid_store_three_classify_recyclerview.addItemDecoration(marginDecorator);
                        // A fresh layout manager is attached here and not stored in
                        // staggeredGridLayoutManager.
                        grid_store_three_classify_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        grid_store_three_classify_recyclerview.setAdapter(adapter);
                        hidenErrorView();
                        // For example, 40 cached items against a get_count of 40 mark the sort
                        // complete, while 20 against 57 keep paging on.
                        if (profitUpBean.getData().getList().size() >= profitUpBean
                                .getData().get_count()) {
                            isAllLoaded = true;
                        } else {
                            isAllLoaded = false;
                        }
                    } else {
                        mOffset = 0;
                        isAllLoaded = false;
                        productList.clear();
                        cateList.clear();
                        adapter.notifyDataSetChanged();
                        getProductList(mOffset);
                    }
                } else {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "55.1.2.2");
                    currentType = SORT_TYPE_PROFIT_DOWN;
                    v.setActivated(false);
                    if (profitDownBean != null) {
                        mOffset = profitDownBean.getData()
                                .getList().size();
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        productList.addAll(profitDownBean.getData().getList()); // 数据
                        adapter = new GridThreeProductAdapter(SearchStoreAndGoodsActivity.this, cateList, productList);
                        grid_store_three_classify_recyclerview.removeItemDecoration(marginDecorator);
                        grid_store_three_classify_recyclerview.addItemDecoration(marginDecorator);
                        grid_store_three_classify_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        grid_store_three_classify_recyclerview.setAdapter(adapter);
                        hidenErrorView();
                        if (profitDownBean.getData().getList().size() >= profitDownBean
                                .getData().get_count()) {
                            isAllLoaded = true;
                        } else {
                            isAllLoaded = false;
                        }
                    } else {
                        mOffset = 0;
                        isAllLoaded = false;
                        productList.clear();
                        cateList.clear();
                        adapter.notifyDataSetChanged();
                        getProductList(mOffset);
                    }
                }
                break;
            case R.id.cate_price:
                // Price mirrors profit the other way round: only when price-up is active does a
                // tap go to price-down, so the first tap on the price tab selects price-up.
                if (SORT_TYPE_PRICE_UP.equalsIgnoreCase(currentType)) {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "55.1.3.2");
                    currentType = SORT_TYPE_PRICE_DOWN;
                    v.setActivated(false);
                    if (priceDownBean != null) {
                        mOffset = priceDownBean.getData()
                                .getList().size();
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        productList.addAll(priceDownBean.getData().getList()); // 数据
                        adapter = new GridThreeProductAdapter(SearchStoreAndGoodsActivity.this, cateList, productList);
                        grid_store_three_classify_recyclerview.removeItemDecoration(marginDecorator);
                        grid_store_three_classify_recyclerview.addItemDecoration(marginDecorator);
                        grid_store_three_classify_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        grid_store_three_classify_recyclerview.setAdapter(adapter);
                        hidenErrorView();
                        if (priceDownBean.getData().getList().size() >= priceDownBean
                                .getData().get_count()) {
                            isAllLoaded = true;
                        } else {
                            isAllLoaded = false;
                        }
                    } else {
                        mOffset = 0;
                        isAllLoaded = false;
                        productList.clear();
                        cateList.clear();
                        adapter.notifyDataSetChanged();
                        getProductList(mOffset);
                    }
                } else {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "55.1.3.1");
                    currentType = SORT_TYPE_PRICE_UP;
                    v.setActivated(true);
                    if (priceUpBean != null) {
                        mOffset = priceUpBean.getData()
                                .getList().size();
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        productList.addAll(priceUpBean.getData().getList()); // 数据
                        adapter = new GridThreeProductAdapter(SearchStoreAndGoodsActivity.this, cateList, productList);
                        grid_store_three_classify_recyclerview.removeItemDecoration(marginDecorator);
                        grid_store_three_classify_recyclerview.addItemDecoration(marginDecorator);
                        grid_store_three_classify_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        grid_store_three_classify_recyclerview.setAdapter(adapter);
                        hidenErrorView();
                        if (priceUpBean.getData().getList().size() >= priceUpBean
                                .getData().get_count()) {
                            isAllLoaded = true;
                        } else {
                            isAllLoaded = false;
                        }
                    } else {
                        mOffset = 0;
                        isAllLoaded = false;
                        productList.clear();
                        cateList.clear();
                        adapter.notifyDataSetChanged();
                        getProductList(mOffset);
                    }
                }
                // Recorded on every price tap, in addition to the direction-specific event above.
                IncidentRecordUtils.recordIncidentNew(this, "2", "55.1.3");
                break;
            case R.id.newGoodsView:
                // Tapping new goods while it is already active does nothing; searchClick nulls
                // currentType to force a fresh fetch through here.
                if (!SORT_TYPE_NEW_GOODS.equalsIgnoreCase(currentType)) {
                    currentType = SORT_TYPE_NEW_GOODS;
                    if (newGoodsBean != null) {
                        mOffset = newGoodsBean.getData()
                                .getList().size();
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        productList.addAll(newGoodsBean.getData().getList()); // 数据
                        adapter = new GridThreeProductAdapter(SearchStoreAndGoodsActivity.this, cateList, productList);
                        grid_store_three_classify_recyclerview.removeItemDecoration(marginDecorator);
                        grid_store_three_classify_recyclerview.addItemDecoration(marginDecorator);
                        grid_store_three_classify_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        grid_store_three_classify_recyclerview.setAdapter(adapter);
                        hidenErrorView();
                        if (newGoodsBean.getData().getList().size() >= newGoodsBean
                                .getData().get_count()) {
                            isAllLoaded = true;
                        } else {
                            isAllLoaded = false;
                        }
                    } else {
                        mOffset = 0;
                        isAllLoaded = false;
                        productList.clear();
                        cateList.clear();
                        adapter.notifyDataSetChanged();
                        getProductList(mOffset);
                    }
                    IncidentRecordUtils.recordIncidentNew(this, "2", "55.1.1");
                }
                break;
            case R.id.storeView:
                // Stores are shown in a one-column linear list; the decorator is removed first
                // because it casts each item's layout parameters to the staggered grid's type.
                if (!SORT_TYPE_STORE.equalsIgnoreCase(currentType)) {
                    currentType = SORT_TYPE_STORE;
                    hidenErrorView();
                    if (storeNewBean != null) {
                        // mOffset takes the cached store count; the scroll listener does not page
                        // under this layout.
                        mOffset = storeNewBean.getData().getStore().size();
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        grid_store_three_classify_recyclerview.removeItemDecoration(marginDecorator);
                        grid_store_three_classify_recyclerview.setLayoutManager(new LinearLayoutManager(this));
                        StoreFragmentAdapter storeFragmentAdapter = new StoreFragmentAdapter(SearchStoreAndGoodsActivity.this, storeNewBean.getData().getStore());
                        grid_store_three_classify_recyclerview.setAdapter(storeFragmentAdapter);
                    } else {
                        mOffset = 0;
                        isAllLoaded = false;
                        productList.clear();
                        cateList.clear();
                        adapter.notifyDataSetChanged();
                        // With no cached stores the search is started, and onSuccess installs the
                        // list when it arrives.
                        searchStore(keyword);
                    }
                }
                break;
        }
    }

    /**
     * Requests the first 30 stores matching the keyword as a single page; the activity itself is
     * the response listener, so the result lands in onSuccess below.
     */
    private void searchStore(String keyword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("keyword", keyword);
        params.put("offset", "0");
        params.put("limit", "30");
        params.put("clientId", Utils.getMobileIMEI(MallApp.getInstance()));
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SEARCH_STORE,
                SearchStoreNewBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    /**
     * Scrolls to the top; the second call goes through whichever layout manager is attached to the
     * grid, since the stored staggeredGridLayoutManager may no longer be that one.
     */
    public void topClick(View view) {
        staggeredGridLayoutManager.scrollToPosition(0);
        grid_store_three_classify_recyclerview.scrollToPosition(0);
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object data) {
        // Only store search results are handled here; the instanceof test also rules out null.
        if (data != null && data instanceof SearchStoreNewBean) {
            SearchStoreNewBean bean = (SearchStoreNewBean) data;
            if (bean.getRet() == 0) {
                // On ret 0 the result is cached and a linear store list replaces the grid's
                // adapter, whichever tab is active when the response arrives.
                storeNewBean = bean;
                grid_store_three_classify_recyclerview.removeItemDecoration(marginDecorator);
                grid_store_three_classify_recyclerview.setLayoutManager(new LinearLayoutManager(this));
                StoreFragmentAdapter storeFragmentAdapter = new StoreFragmentAdapter(SearchStoreAndGoodsActivity.this, bean.getData().getStore());
                grid_store_three_classify_recyclerview.setAdapter(storeFragmentAdapter);
            }
        }
    }

    public void searchClick(View view) {
        // A new search runs only when the trimmed text is non-empty and the text differs from the
        // current keyword, ignoring case; the keyword is stored untrimmed.
        if (searchEditText.getText().toString().trim().length() > 0 && !searchEditText.getText().toString().equalsIgnoreCase(keyword)) {
            // Clearing every cache and currentType makes cateClick(newGoodsView) fetch new goods
            // from offset 0.
            newGoodsBean = null;
            profitUpBean = null;
            priceUpBean = null;
            priceDownBean = null;
            profitDownBean = null;
            currentType = null;
            storeNewBean = null;
            keyword = searchEditText.getText().toString();
            cateClick(newGoodsView);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // IME_NULL covers the enter key of a hardware keyboard; the keyboard's search action comes
        // without an event. Returning true consumes the action.
        if (actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Hides the soft keyboard before searching; searchClick does not read its view
            // argument, so null is passed.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            searchClick(null);
            result = true;
        }
        return result;
    }

    /**
     * Spaces the two grid columns: items in span 0 get half the margin on their right and the
     * others half on their left, so the gap between columns totals one margin (a 12 px spacing
     * gives 6 on each side). Every item also gets a full margin below, and the cast of layout
     * parameters means it works only while a StaggeredGridLayoutManager is attached.
     */
    public class MarginDecorator extends RecyclerView.ItemDecoration {
        private int margin;
        private StaggeredGridLayoutManager.LayoutParams lp;

        public MarginDecorator(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (lp.getSpanIndex() == 0) {
                // first column
                outRect.right = margin / 2;
            } else {
                // second column
                outRect.left = margin / 2;
            }
            outRect.bottom = margin;
        }
    }
}
