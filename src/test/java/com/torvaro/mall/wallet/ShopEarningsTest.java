/*
 * Checks the shop card pager (money, counts, the storefront link and, on its second page,
 * yesterday's numbers), ShopProfitActivity's expandable profit list with pull-up paging and its
 * empty state, and the two order-profit tabs. host() builds a bare activity with a ViewPager for
 * any FragmentManager-based adapter. pullUp() sends a synthetic drag upward, and text() reads a
 * TextView anywhere under a root. Each test logs in and, where shops are shown, stores a site id
 * before building its screen.
 */
package com.torvaro.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.ShopProfitActivity;
import com.torvaro.mall.ShopWebViewActivity;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.adapter.MainShopAdapter;
import com.torvaro.mall.adapter.ShopProfitFragmentAdapter;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The shop card and yesterday's numbers, the shop profit list, the order profit tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShopEarningsTest {

    /**
     * The adapter factory receives the activity so it can use that activity's fragment manager.
     * Idling the main looper lets the adapter attach its first fragments before the test looks up
     * their views.
     */
    static ViewPager host(java.util.function.Function<FragmentActivity, PagerAdapter> adapter) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(a);
        pager.setId(R.id.viewPager);
        a.setContentView(pager);
        pager.setAdapter(adapter.apply(a));
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    /**
     * findViewById returns the first match in the subtree, so on a pager root it can read any
     * attached page that holds the id.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sends down at y 300, a move to y 100 and up at y 100 within 100 ms, a 200 px upward drag on
     * the pull-to-refresh view that the tests use to ask for the next page.
     */
    static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void shopCardShowsMoneyAndCountsAndTheNextPageYesterdaysNumbers() {
        TestSupport.loginAs("13960000021");
        SPHelper.setSite_id("1");
        ViewPager pager = host(a -> new MainShopAdapter(a.getSupportFragmentManager()));
        TestSupport.waitUntil(() -> "247.00".equals(text(pager, R.id.tv_shop_purse)));
        assertTrue(text(pager, R.id.tv_shop_info).startsWith("商品数：11  收藏数："));
        // 进入店铺 opens the shop's storefront
        pager.findViewById(R.id.bt_enter_shop).performClick();
        Intent shop = shadowOf((Activity) pager.getContext()).getNextStartedActivity();
        assertEquals(ShopWebViewActivity.class.getName(), shop.getComponent().getClassName());
        // The storefront URL is the web base followed by "/store/" and the stored site id, "1"
        // here.
        assertEquals(ApiDefine.WEB_URL_BASE + "/store/1", shop.getStringExtra("shopUrl"));
        assertEquals("春风服饰旗舰店", shop.getStringExtra("title"));

        // false skips the page animation, so the second page can be read as soon as its data
        // arrives.
        pager.setCurrentItem(1, false);
        TestSupport.waitUntil(() -> "71.50".equals(text(pager, R.id.tv_purse)));
        assertEquals("326", text(pager, R.id.tv_visitor));
        assertEquals("646.00", text(pager, R.id.tv_turnover));
        assertEquals("3", text(pager, R.id.tv_volume));
    }

    @Test
    public void shopProfitListPagesOnTheFooterAndShowsEachOrder() {
        TestSupport.loginAs("13960000022");
        SPHelper.setSite_id("1");
        ShopProfitActivity a = Robolectric.buildActivity(ShopProfitActivity.class).setup().get();
        ExpandableListView list = a.findViewById(R.id.lv_shop_profit);
        TestSupport.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        View group = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        assertEquals("针织连衣裙", text(group, R.id.tv_goods_name));
        assertEquals("￥44.00", text(group, R.id.tv_amount));
        assertEquals("微信端", text(group, R.id.tv_source_type));
        View child = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("店铺：春风服饰旗舰店", text(child, R.id.tv_site_name));

        // Selecting the last group before the pull puts the list at its end, where a pull-up asks
        // for more.
        list.setSelection(9);
        TestSupport.settle();
        pullUp(a.findViewById(R.id.shop_profit_pull_refresh_view));
        // The first pull adds two groups (10 to 12). The second, at group 11, adds none and the
        // count stays 12, so paging stops when the server has no more.
        TestSupport.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 12);
        list.setSelection(11);
        TestSupport.settle();
        pullUp(a.findViewById(R.id.shop_profit_pull_refresh_view));
        TestSupport.settle();
        assertEquals(12, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_profits).getVisibility());
    }

    @Test
    public void aShopWithoutOrdersShowsTheEmptyView() {
        TestSupport.loginAs("13960000023");
        SPHelper.setSite_id("6");
        ShopProfitActivity a = Robolectric.buildActivity(ShopProfitActivity.class).setup().get();
        // Site "6" has no orders: the empty view is shown and the pull-to-refresh list is hidden.
        TestSupport.waitUntil(() -> a.findViewById(R.id.ll_no_profits).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.shop_profit_pull_refresh_view).getVisibility());
    }

    @Test
    public void orderProfitTabsListTheUsersOrders() {
        TestSupport.loginAs("13960000024");
        ViewPager pager = host(a -> new ShopProfitFragmentAdapter(a.getSupportFragmentManager()));
        assertEquals("客户端", pager.getAdapter().getPageTitle(0));
        assertEquals("微信端", pager.getAdapter().getPageTitle(1));
        ExpandableListView list = pager.findViewById(R.id.lv_shop_profit);
        TestSupport.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        // The tab's list carries exactly one header view, added on top of the ten groups.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("碎花连衣裙", text(list.getExpandableListAdapter().getGroupView(0, false, null, list), R.id.tv_goods_name));
    }
}
