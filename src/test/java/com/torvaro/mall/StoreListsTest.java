/*
 * Drives the store screens under Robolectric against the MallServer reached through TestSupport:
 * the older search screen opened from the 分享赚 tab, ShopListActivity listing stores by keyword, and
 * the 小店 tab's paged store lists by category. Helpers lay out a RecyclerView to reach its rows,
 * add numbered shops to the server's SearchApi module, and find the child page whose user-visible
 * hint is set. Tests that add shops use ids above 900 and remove every such id in a finally block,
 * so the shop map is back to its starting set for later tests.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.torvaro.mall.fragment.ShopListFragment;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.server.SearchApi;
import com.torvaro.mall.widget.BeautifulRefreshLayout;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older search screen, stores found by keyword, stores by category. */
@RunWith(RobolectricTestRunner.class)
public class StoreListsTest {

    /**
     * Forces an exact 720 by 4000 pixel measure and layout so the layout manager attaches rows for
     * the leading positions; findViewByPosition gives null for a position not laid out, and
     * callers that then read a child view throw.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Throws if the row is not laid out or has no shop_name text view.
     */
    static String shopName(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.shop_name)).getText().toString();
    }

    /** the older search screen, opened by the search button of TestMainActivity's 分享赚 tab, with its hot keys */
    static View olderSearch(String phone) {
        // Logging in first puts a token in SPHelper, so the screen's requests are made as that
        // user.
        TestSupport.loginAs(phone);
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Tab 1 is 分享赚; settling lets its fragment be created and its requests finish before its
        // search button is clicked.
        TestSupport.settle();
        a.getSupportFragmentManager().findFragmentByTag("分享赚").getView().findViewById(R.id.rl_right_btn).performClick();
        TestSupport.settle();
        // The search screen is looked up by its container, main_content, rather than by a tab tag.
        View f = a.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        RecyclerView keys = f.findViewById(R.id.search_recyclerview);
        // Returns only once the hot keys have loaded, so callers can click row 0 or 1 at once.
        TestSupport.waitUntil(() -> keys.getAdapter() != null && keys.getAdapter().getItemCount() > 0);
        return f;
    }

    /** adds the stand-in's shops from..to of a category; the caller removes them (ids above 900) */
    static void addShops(int from, int to, String category) {
        // Both ends are inclusive: addShops(901, 911, ...) puts 11 shops, 竹林小店901 to 竹林小店911,
        // replacing any shop already under those ids.
        SearchApi search = TestSupport.server().module(SearchApi.class);
        for (int id = from; id <= to; id++) {
            SearchApi.Shop shop = new SearchApi.Shop();
            shop.id = id;
            shop.name = "竹林小店" + id;
            shop.category = category;
            search.shops.put(id, shop);
        }
    }

    @Test
    public void olderSearchShowsHotKeysThenStoresGoodsAndMore() {
        // Clicking the first hot key runs the search; the keyword later carried to
        // SearchStoreAndGoodsActivity is 连衣裙, and for it the server is expected to give 2 stores,
        // 9 goods and a visible more-goods row.
        View f = olderSearch("13970000041");
        Activity a = (Activity) f.getContext();
        RecyclerView keys = f.findViewById(R.id.search_recyclerview);
        row(keys, 0).findViewById(R.id.text_key).performClick();
        TestSupport.waitUntil(() -> f.findViewById(R.id.layout_search_list).getVisibility() == View.VISIBLE);
        RecyclerView shops = f.findViewById(R.id.shop_recyclerview);
        RecyclerView goods = f.findViewById(R.id.product_recyclerview);
        assertEquals(2, shops.getAdapter().getItemCount());
        assertEquals(9, goods.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, f.findViewById(R.id.layout_more_product).getVisibility());

        f.findViewById(R.id.layout_more_product).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchStoreAndGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("连衣裙", next.getStringExtra("keyword"));
    }

    @Test
    public void leavingTheOlderSearchBeforeItsResultsIsQuiet() {
        View f = olderSearch("13970000045");
        TestMainActivity a = (TestMainActivity) f.getContext();
        Fragment search = a.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The hot key is clicked and text_search right after, before any reply is handled.
        row((RecyclerView) f.findViewById(R.id.search_recyclerview), 0).findViewById(R.id.text_key).performClick();
        f.findViewById(R.id.text_search).performClick();
        // The fragment is expected to be detached (getActivity null) once the pending transactions
        // run, so the replies that settle then delivers reach a fragment already gone and must not
        // throw.
        a.getSupportFragmentManager().executePendingTransactions();
        TestSupport.settle();
        assertNull(search.getActivity());
    }

    @Test
    public void olderSearchRunsOnTheKeyboardsSearchAction() {
        View f = olderSearch("13970000043");
        EditText field = f.findViewById(R.id.et_search);
        field.requestFocus();
        // Robolectric's activity reports as focused only the view set here
        shadowOf((Activity) f.getContext()).setCurrentFocus(field);
        // The text is set after focus so the search action reads this keyword; 数码 is expected to
        // match 2 stores.
        field.setText("数码");
        // Sends the keyboard's search action straight to the field; no search button is clicked.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitUntil(() -> f.findViewById(R.id.layout_search_list).getVisibility() == View.VISIBLE);
        assertEquals(2, ((RecyclerView) f.findViewById(R.id.shop_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void olderSearchesInARowKeepOneDividerInTheGoods() {
        // Two searches in a row must not stack a second item decoration on the goods list: exactly
        // 1 is expected after the second search settles.
        View f = olderSearch("13970000044");
        RecyclerView keys = f.findViewById(R.id.search_recyclerview);
        RecyclerView goods = f.findViewById(R.id.product_recyclerview);
        row(keys, 0).findViewById(R.id.text_key).performClick();
        TestSupport.waitUntil(() -> f.findViewById(R.id.layout_search_list).getVisibility() == View.VISIBLE);
        f.findViewById(R.id.text_search).performClick();
        row(keys, 1).findViewById(R.id.text_key).performClick();
        TestSupport.waitUntil(() -> f.findViewById(R.id.layout_search_list).getVisibility() == View.VISIBLE);
        TestSupport.settle();
        assertEquals(1, goods.getItemDecorationCount());
    }

    @Test
    public void storesByKeywordOpenTheShop() {
        // The server is started before the activity makes its first request.
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class).putExtra("keyword", "数码");
        ShopListActivity a = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.id_shop_recycler_view);
        // Waits on the item count, since the rows arrive through an asynchronous reply.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("小米数码专营店", shopName(list, 0));
        row(list, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is the second store, so the shopUrl is expected to end with its id, 5.
        assertEquals("http://127.0.0.1:18080/web/store/5", next.getStringExtra("shopUrl"));

        // more stores than one page: every match is listed, and without a keyword every store
        SearchApi search = TestSupport.server().module(SearchApi.class);
        // With 11 shops added, the keyword 竹 expects all 11 in one list, and no keyword expects
        // 17, the 6 starting stores plus the 11.
        addShops(901, 911, "竹器");
        try {
            // putExtra changes the same intent, so the keyword is 竹 from here on; the activity
            // built with no intent has no keyword at all.
            ShopListActivity bamboo = Robolectric.buildActivity(ShopListActivity.class, intent.putExtra("keyword", "竹")).setup().get();
            RecyclerView bambooList = bamboo.findViewById(R.id.id_shop_recycler_view);
            TestSupport.waitUntil(() -> bambooList.getAdapter().getItemCount() == 11);
            ShopListActivity all = Robolectric.buildActivity(ShopListActivity.class).setup().get();
            RecyclerView allList = all.findViewById(R.id.id_shop_recycler_view);
            TestSupport.waitUntil(() -> allList.getAdapter().getItemCount() == 17);
        } finally {
            // removeIf on the key set drops the entries from the map itself, undoing addShops even
            // when a wait above times out.
            search.shops.keySet().removeIf(id -> id > 900);
        }
    }

    @Test
    public void storesByCategoryTabsAndMore() {
        // The 小店 tab is the one shown at start, so no tab click is needed before its first list
        // loads 6 stores.
        TestSupport.loginAs("13970000042");
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        Fragment store = a.getSupportFragmentManager().findFragmentByTag("小店");
        TestSupport.waitUntil(() -> "全部店铺".contentEquals(((TextView) a.findViewById(R.id.id_all_store)).getText()));
        ViewPager pager = a.findViewById(R.id.viewpager);
        TestSupport.waitUntil(() -> visibleList(store) != null && visibleList(store).getAdapter().getItemCount() == 6);

        // id_hot_store moves the pager to page 2, whose list is then expected to start with
        // 春风服饰旗舰店.
        a.findViewById(R.id.id_hot_store).performClick();
        assertEquals(2, pager.getCurrentItem());
        TestSupport.waitUntil(() -> visibleList(store) != null && visibleList(store).getAdapter().getItemCount() == 6);
        assertEquals("春风服饰旗舰店", shopName(visibleList(store), 0));

        a.findViewById(R.id.id_attention).performClick();
        // The page is ready once stroe_view_stub is no longer in its tree; for this user its
        // refresh layout is then expected to be GONE.
        TestSupport.waitUntil(() -> visibleFragment(store).getView() != null
                && visibleFragment(store).getView().findViewById(R.id.stroe_view_stub) == null);
        assertEquals(View.GONE, visibleFragment(store).getView().findViewById(R.id.refresh).getVisibility());
    }

    /** waits until each request under way has its reply posted to the main looper, not yet handled */
    @SuppressWarnings("unchecked")
    static void repliesWaiting() throws Exception {
        // Reads Volley's private set of current requests from GsonRequestHelper's static queue; a
        // request stays in that set after hasHadResponseDelivered turns true, until its delivery
        // runs on the main looper.
        Field queue = GsonRequestHelper.class.getDeclaredField("queue");
        queue.setAccessible(true);
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<Request<?>> requests = (Set<Request<?>>) current.get(queue.get(null));
        // The main looper is not idled here, so posted replies stay queued until the caller idles
        // it; after 10 seconds the wait fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Locked on the set as RequestQueue does, since network threads add and remove
            // requests while this loop reads it.
            synchronized (requests) {
                // Starts false on an empty set, so the wait ends only when at least one request is
                // under way and every one has its response posted.
                boolean posted = !requests.isEmpty();
                for (Request<?> r : requests) {
                    posted &= r.hasHadResponseDelivered();
                }
                if (posted) return;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    @Test
    public void aPullWhileAPageLoadsShowsTheFirstPageOnce() throws Exception {
        SearchApi search = TestSupport.server().module(SearchApi.class);
        // With 20 shops added, the first page is expected to hold 20 rows and more stores remain
        // for a next page.
        addShops(921, 940, "竹器");
        try {
            TestSupport.loginAs("13970000046");
            TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
            Fragment store = a.getSupportFragmentManager().findFragmentByTag("小店");
            TestSupport.waitUntil(() -> visibleList(store) != null && visibleList(store).getAdapter().getItemCount() == 20);
            RecyclerView list = visibleList(store);
            String first = ((TextView) list.getChildAt(0).findViewById(R.id.shop_name)).getText().toString();

            // the next page is asked for and answered, then the list is pulled before that answer is handled
            list.scrollBy(0, 5000);
            repliesWaiting();
            ShopListFragment page = (ShopListFragment) visibleFragment(store);
            // onRefresh is called directly, so the pull starts while page 2's reply is still
            // queued; after settling the list must hold only the first page, 20 rows starting with
            // the same store, not page 2 appended.
            page.onRefresh((BeautifulRefreshLayout) page.getView().findViewById(R.id.refresh));
            TestSupport.settle();
            assertEquals(20, list.getAdapter().getItemCount());
            assertEquals(first, shopName(list, 0));
        } finally {
            search.shops.keySet().removeIf(id -> id > 900);
        }
    }

    @Test
    public void theFollowedTabShownAgainReloadsWhileItScrolls() {
        SearchApi search = TestSupport.server().module(SearchApi.class);
        addShops(941, 960, "竹器");
        try {
            Set<Integer> followed = new LinkedHashSet<>();
            // The 20 added shops become the user's subscribed_sites in id order, so the followed
            // list is expected to start with 竹林小店941.
            for (int id = 941; id <= 960; id++) {
                followed.add(id);
            }
            // The set goes into the user's extra map before the activity is built, so the first
            // followed request already sees it.
            TestSupport.loginAs("13970000047").extra.put("subscribed_sites", followed);
            TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
            Fragment store = a.getSupportFragmentManager().findFragmentByTag("小店");
            TestSupport.waitUntil(() -> "全部店铺".contentEquals(((TextView) a.findViewById(R.id.id_all_store)).getText()));
            a.findViewById(R.id.id_attention).performClick();
            TestSupport.waitUntil(() -> visibleList(store) != null && visibleList(store).getAdapter().getItemCount() == 20);
            RecyclerView list = visibleList(store);
            // Switching to 全部店铺 and then back to the followed page shows that page again.
            a.findViewById(R.id.id_all_store).performClick();
            TestSupport.settle();

            // shown again: the rows are dropped and reloaded; the list is scrolled before they are back
            a.findViewById(R.id.id_attention).performClick();
            // The scroll comes before the reload's reply is handled; the list must still end with
            // the 20 followed shops in order, starting with 941.
            list.scrollBy(0, 3000);
            TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20);
            assertEquals("竹林小店941", shopName(list, 0));
        } finally {
            search.shops.keySet().removeIf(id -> id > 900);
        }
    }

    /**
     * Returns the first child page of the store tab whose user-visible hint is true, or null when
     * none has it yet.
     */
    static Fragment visibleFragment(Fragment store) {
        for (Fragment f : store.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) return f;
        }
        return null;
    }

    static RecyclerView visibleList(Fragment store) {
        Fragment f = visibleFragment(store);
        // Null while no page is visible or its view is not made yet, so waitUntil conditions test
        // for null before reading the adapter.
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.id_shop_recycler_view);
    }
}
