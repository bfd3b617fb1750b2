/*
 * Covers the two search result screens against the test server. SearchGoodsAndStoreActivity holds
 * its lists in ViewPager fragments, found by FragmentPagerAdapter's tag through page; a sort or an
 * empty result moves to another page index. SearchStoreAndGoodsActivity keeps one RecyclerView and
 * swaps its adapter or contents. Rows are read through layout and name, which force a measure and
 * a layout because the lists have no real window size.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torvaro.mall.adapter.StoreFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search results with sort tabs, paging and the empty result. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    /**
     * An exact 720 by 4000 px size lets the list lay out enough rows for findViewByPosition; it is
     * called before every read because new data needs a new layout.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
    }

    /**
     * findViewByPosition returns null for a position that is not laid out, which fails here with a
     * null pointer.
     */
    static String name(RecyclerView list, int position) {
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.goods_name)).getText().toString();
    }

    /**
     * Returns null while the fragment for that position is not yet made or has no view, which is
     * why callers wait on it.
     */
    static RecyclerView page(SearchGoodsAndStoreActivity a, int position) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.searchViewPager + ":" + position);
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.search_page_recyclerview);
    }

    /**
     * Builds the goods-and-store screen with the keyword and searchType extras.
     */
    static SearchGoodsAndStoreActivity results(String keyword, String searchType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsAndStoreActivity.class)
                .putExtra("keyword", keyword).putExtra("searchType", searchType);
        return Robolectric.buildActivity(SearchGoodsAndStoreActivity.class, intent).setup().get();
    }

    @Test
    public void sortTabsOrderGoodsByPriceBothWays() {
        TestSupport.server();
        SearchGoodsAndStoreActivity a = results("连衣裙", "0");
        TestSupport.waitUntil(() -> a.findViewById(R.id.tabLayout).getVisibility() == View.VISIBLE);
        // Page 0 shows the first 20 goods.
        assertEquals(20, page(a, 0).getAdapter().getItemCount());

        // The first price tap fills page 4 and selects the price tab; the second fills page 5 and
        // activates priView. Each page has a different first item, one for each price order.
        a.findViewById(R.id.cate_price).performClick();
        TestSupport.waitUntil(() -> page(a, 4) != null && page(a, 4).getAdapter().getItemCount() > 0);
        assertEquals("真丝连衣裙", name(page(a, 4), 0));
        assertTrue(a.findViewById(R.id.cate_price).isSelected());

        a.findViewById(R.id.cate_price).performClick();
        TestSupport.waitUntil(() -> page(a, 5) != null && page(a, 5).getAdapter().getItemCount() > 0);
        assertEquals("吊带连衣裙", name(page(a, 5), 0));
        assertTrue(a.findViewById(R.id.priView).isActivated());
    }

    @Test
    public void noGoodsGoesToStoresOrShowsRecommendations() {
        TestSupport.server();
        SearchGoodsAndStoreActivity a = results("春风", "0");
        TestSupport.waitUntil(() -> page(a, 6) != null && page(a, 6).getAdapter() != null);
        // For a keyword with no goods, the tab layout goes and page 6 holds a single item.
        assertEquals(View.GONE, a.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(1, page(a, 6).getAdapter().getItemCount());

        // searchType 2 gives a pager of 6 pages starting at 0, whose first row is a plain TextView
        // containing the keyword.
        SearchGoodsAndStoreActivity jd = results("春风", "2");
        TestSupport.waitUntil(() -> page(jd, 0).getAdapter().getItemCount() > 0);
        assertEquals(6, ((ViewPager) jd.findViewById(R.id.searchViewPager)).getAdapter().getCount());
        assertEquals(0, ((ViewPager) jd.findViewById(R.id.searchViewPager)).getCurrentItem());
        layout(page(jd, 0));
        assertTrue(((TextView) page(jd, 0).getLayoutManager().findViewByPosition(0)).getText().toString().contains("春风"));
    }

    @Test
    public void goodsAndStoresScreenPagesAndSorts() {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchStoreAndGoodsActivity.class).putExtra("keyword", "连衣裙");
        SearchStoreAndGoodsActivity a = Robolectric.buildActivity(SearchStoreAndGoodsActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.grid_store_three_classify_recyclerview);
        // The first page of goods holds 20 items.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("小黑连衣裙", name(list, 0));
        // A 600 px tall layout leaves rows below the view, so scrolling far down reaches the end
        // and loads the next page: 20 plus 2 = 22.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 600);
        list.scrollBy(0, 100000);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 22);

        // Sorting by profit resets the list to a first page of 20, and each tap flips the order,
        // which changes the first item.
        a.findViewById(R.id.cate_profit).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20 && "真丝连衣裙".equals(name(list, 0)));
        a.findViewById(R.id.cate_profit).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20 && "吊带连衣裙".equals(name(list, 0)));
    }

    @Test
    public void goodsAndStoresScreenShowsStoresWhenNoGoods() {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchStoreAndGoodsActivity.class).putExtra("keyword", "春风");
        SearchStoreAndGoodsActivity a = Robolectric.buildActivity(SearchStoreAndGoodsActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.grid_store_three_classify_recyclerview);
        // With no goods for this keyword, the adapter is replaced by a StoreFragmentAdapter
        // holding one store, and the tabs are hidden.
        TestSupport.waitUntil(() -> list.getAdapter() instanceof StoreFragmentAdapter);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.tabLayout).getVisibility());
        layout(list);
        // Tapping the store opens its page in ShopWebViewActivity with the store's shop URL.
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/web/store/1", next.getStringExtra("shopUrl"));
    }

    static SearchStoreAndGoodsActivity goodsAndStores(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchStoreAndGoodsActivity.class).putExtra("keyword", keyword);
        return Robolectric.buildActivity(SearchStoreAndGoodsActivity.class, intent).setup().get();
    }

    /** taps the tab while the goods search answers with a server error, until the error view shows */
    static void tapWhileGoodsFail(SearchStoreAndGoodsActivity a, int tab) {
        // The wrapped tap runs while the server fails that path, and the helper returns only once
        // the error view shows.
        TestSupport.failing("/v2.3/search/goods", () -> {
            a.findViewById(tab).performClick();
            TestSupport.waitUntil(() -> a.findViewById(R.id.network_error_view).getVisibility() == View.VISIBLE);
        });
    }

    @Test
    public void goodsAndStoresScreenShowsCachedTabsAndStoresAfterAFailedFetch() {
        TestSupport.server();
        SearchStoreAndGoodsActivity a = goodsAndStores("连衣裙");
        RecyclerView list = a.findViewById(R.id.grid_store_three_classify_recyclerview);
        View error = a.findViewById(R.id.network_error_view);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20);

        // After a failed profit fetch, going back to new goods shows the first results at once,
        // with no wait, so they come from what the screen kept.
        tapWhileGoodsFail(a, R.id.cate_profit);
        a.findViewById(R.id.newGoodsView).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("小黑连衣裙", name(list, 0));

        // After a failed price fetch, the store tab still loads stores and hides the error view.
        tapWhileGoodsFail(a, R.id.cate_price);
        a.findViewById(R.id.storeView).performClick();
        TestSupport.waitUntil(() -> list.getAdapter() instanceof StoreFragmentAdapter);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void goodsAndStoresScreenSearchesFromTheKeyboardAction() {
        TestSupport.server();
        SearchStoreAndGoodsActivity a = goodsAndStores("连衣裙");
        RecyclerView list = a.findViewById(R.id.grid_store_three_classify_recyclerview);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        TextView box = a.findViewById(R.id.searchEditText);
        // A new keyword with no goods, sent through the keyboard action, switches the same list to
        // stores.
        box.setText("春风");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // a soft keyboard's action: no key event
        TestSupport.waitUntil(() -> list.getAdapter() instanceof StoreFragmentAdapter);
        assertEquals(View.GONE, a.findViewById(R.id.tabLayout).getVisibility());
    }
}
