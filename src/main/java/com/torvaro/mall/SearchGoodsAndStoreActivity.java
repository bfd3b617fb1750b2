/*
 * Search result screen: a row of tabs picks pages of a view pager, and the sort tabs toggle
 * between two pages each. Page 0 is composite, 1 new goods, 2 and 3 profit descending and
 * ascending, 4 and 5 price descending and ascending, and 6 the stores page. onCreate reads
 * searchType and storeId, builds the adapter, hides the store tab for types "2" and "99", shows
 * the keyword and selects the composite tab. Focusing the search box records an event and finishes
 * this screen. The tab row starts hidden; showTab and hideTab change it later.
 */
package com.torvaro.mall;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaro.mall.adapter.SearchGoodsAndStoreAdapter;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.widget.CleanableEditText;
import com.torvaro.mall.widget.StoreListViewPager;

/**
 * 搜索结果页面
 */
public class SearchGoodsAndStoreActivity extends BaseAppCompatActivity implements View.OnFocusChangeListener {

    private StoreListViewPager searchViewPager;
    private TextView compositeView;//综合
    private TextView storeView;//店铺
    private TextView proView;
    private TextView priView;
    private CleanableEditText searchEditText;
    private LinearLayout tabLayout;
    private SearchGoodsAndStoreAdapter adapter;
    private String keyword = "";
    /**
     * Passed to the adapter as well, which receives the same type.
     */
    private String searchType = "0";//0默认，2或99时没有店铺tab
    String storeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_goods_store);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("searchType"))) {
            searchType = getIntent().getStringExtra("searchType");
        }
        proView = (TextView) findViewById(R.id.proView);
        Drawable profitArrow = getResources().getDrawable(R.drawable.selector_cate_arrow);
        // setCompoundDrawables uses the drawable's bounds, so a 30 by 30 pixel size is set.
        profitArrow.setBounds(0, 0, 30, 30);
        proView.setCompoundDrawables(null, null, profitArrow, null);

        priView = (TextView) findViewById(R.id.priView);
        Drawable priceArrow = getResources().getDrawable(R.drawable.selector_cate_arrow);
        priceArrow.setBounds(0, 0, 30, 30);
        priView.setCompoundDrawables(null, null, priceArrow, null);

        tabLayout = (LinearLayout) findViewById(R.id.tabLayout);
        // Hidden until showTab is called.
        tabLayout.setVisibility(View.GONE);

        compositeView = (TextView) findViewById(R.id.compositeView);
        searchEditText = (CleanableEditText) findViewById(R.id.searchEditText);
        searchViewPager = (StoreListViewPager) findViewById(R.id.searchViewPager);
        searchViewPager.setCanScroll(false);

        storeId = getIntent().getStringExtra("storeId");

        adapter = new SearchGoodsAndStoreAdapter(getSupportFragmentManager(), searchType, storeId);
        searchViewPager.setAdapter(adapter);

        storeView = (TextView) findViewById(R.id.storeView);

        if ("2".equalsIgnoreCase(searchType) || "99".equalsIgnoreCase(searchType)) {
            storeView.setVisibility(View.GONE);
        } else {
            storeView.setVisibility(View.VISIBLE);
        }

        keyword = getIntent().getStringExtra("keyword");
        String url = getIntent().getStringExtra("page_url");
        getIntent().putExtra("keyword", keyword);
        getIntent().putExtra("page_url", url);
        searchEditText.setText(keyword);
        searchEditText.setOnFocusChangeListener(this);
        // Starts on page 0 with the composite tab selected.
        cateClick(compositeView);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Taking focus records the event and closes this screen.
        if (hasFocus) {
            IncidentRecordUtils.recordIncidentNew(this, "2", "19.1.1");
            finish();
        }
    }

    /**
     * Clears selected and activated on every tab in the same row, then selects the tapped one.
     * Profit and price tabs toggle their order: from page 0 the first profit tap goes to page 2,
     * the next to 3 with the arrow activated, the next back to 2.
     */
    public void cateClick(View view) {
        //设置所有的控件的状态

        int childCount = ((ViewGroup) view.getParent()).getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((ViewGroup) view.getParent()).getChildAt(i).setSelected(false);
            ((ViewGroup) view.getParent()).getChildAt(i).setActivated(false);
        }
        view.setSelected(true);

        // Read before any page change, because the toggle depends on which page is showing.
        int currentItem = searchViewPager.getCurrentItem();

        switch (view.getId()) {
            //综合
            case R.id.compositeView:
                IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.1");
                searchViewPager.setCurrentItem(0, false);
                break;
            //新品
            case R.id.newGoodsView:
                IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.2");
                searchViewPager.setCurrentItem(1, false);
                break;
            //利润
            case R.id.cate_profit:
                if (currentItem == 2) {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.3");
                    //升序
                    searchViewPager.setCurrentItem(3, false);
                    view.setActivated(true);
                } else {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.4");
                    //降序
                    searchViewPager.setCurrentItem(2, false);
                    view.setActivated(false);
                }
                break;
            //价格
            case R.id.cate_price:
                if (currentItem == 4) {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.5");
                    //升序
                    searchViewPager.setCurrentItem(5, false);
                    view.setActivated(true);
                } else {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.6");
                    //降序
                    searchViewPager.setCurrentItem(4, false);
                    view.setActivated(false);
                }
                break;
            //店铺
            case R.id.storeView:
                IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.7");
                searchViewPager.setCurrentItem(6, false);
                break;
        }
    }

    /**
     * Hides the tab row. If the adapter has 7 pages, it moves to page 6, the stores page, and
     * returns true; otherwise the page stays and it returns false.
     */
    public boolean hideTab() {
        tabLayout.setVisibility(View.GONE);
        boolean hide = false;
        if (adapter.getCount() == 7) {
            searchViewPager.setCurrentItem(6, false);
            hide = true;
        }
        return hide;
    }

    public void showTab() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    public void backClick(View view) {
        finish();
    }

}
