/*
 * Checks the cart tab of MainActivity against the cart that the CateCartApi server module keeps
 * for a freshly logged-in user. Each test seeds that cart map through start or cartTab, drives the
 * UI by clicking views found through the view holders tagged on the expandable list's rows, and
 * then asserts on the on-screen texts or on what reached the server. TestSupport.settle or
 * waitUntil follows every action that goes to the server, so the assertions after it see the
 * reply. The shared fields are reset by start, so each test must call start or cartTab before
 * using cart, api, uid or controller.
 */
package com.torvaro.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvaro.mall.MainActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.adapter.holder.NativeCartHeaderViewHolder;
import com.torvaro.mall.adapter.holder.NativeCartProductViewHolder;
import com.torvaro.mall.server.CateCartApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The 购物车 tab against the server's cart. */
@RunWith(RobolectricTestRunner.class)
public class NativeCartFragmentTest {

    /**
     * Product id to count for the current user. The tests fill it before MainActivity is built and
     * read it afterwards to see what an edit or delete sent to the server.
     */
    private Map<String, Integer> cart;
    private CateCartApi api;
    private int uid;
    private ActivityController<MainActivity> controller;

    /** logs a new user in with these product id / count pairs in the server's cart, and opens MainActivity */
    private MainActivity start(String phone, Object... lines) {
        uid = TestSupport.loginAs(phone).uid;
        api = TestSupport.server().module(CateCartApi.class);
        cart = api.cart(uid);
        // Arguments are read as id/count pairs, so ("1001", 2, "1003", 1) puts 1001→2 and 1003→1.
        // An odd number of arguments throws ArrayIndexOutOfBoundsException at lines[i + 1], and
        // wrong types throw ClassCastException.
        for (int i = 0; i < lines.length; i += 2) {
            cart.put((String) lines[i], (Integer) lines[i + 1]);
        }
        // setup() drives the activity through create, start and resume. The cart must already be
        // seeded here, because the activity's first load happens during setup.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** ... and clicks its 购物车 tab */
    private MainActivity cartTab(String phone, Object... lines) {
        MainActivity activity = start(phone, lines);
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        TestSupport.settle();
        return activity;
    }

    private static List<Object> holders(MainActivity activity) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.cart_list);
        // The list is measured and laid out by hand at a fixed 720×4000 so that it creates child
        // views for its groups and children. Only rows that fit in those 4000 px are returned, so
        // a cart longer than that would hide its later rows from row and store.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child's tag is the view holder its adapter set, either a store header or a
            // product row. row and store tell them apart by type.
            out.add(list.getChildAt(i).getTag());
        }
        return out;
    }

    private static NativeCartProductViewHolder row(MainActivity activity, String name) {
        for (Object h : holders(activity)) {
            // The first product row whose name text matches is returned. Every call re-lays the
            // list, so a holder fetched after a click reflects the rebound views.
            if (h instanceof NativeCartProductViewHolder && ((NativeCartProductViewHolder) h).tv_name.getText().toString().equals(name)) {
                return (NativeCartProductViewHolder) h;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static NativeCartHeaderViewHolder store(MainActivity activity, String name) {
        for (Object h : holders(activity)) {
            if (h instanceof NativeCartHeaderViewHolder && ((NativeCartHeaderViewHolder) h).tv_store_name.getText().toString().equals(name)) {
                return (NativeCartHeaderViewHolder) h;
            }
        }
        throw new AssertionError("no store " + name);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cartTabShowsTheCartByStore() {
        MainActivity activity = cartTab("13900000501", "1001", 2, "1003", 1, "1004", 1);
        // The title sums the counts of all lines: 2 + 1 + 1 = 4.
        assertEquals("购物车(4)", text(activity, R.id.cart_title));
        assertEquals("x2", row(activity, "补水面膜10片装").tv_goods_count.getText().toString());
        assertNotNull(store(activity, "托瓦罗自营店"));
        assertNotNull(store(activity, "海外直邮馆"));
        NativeCartProductViewHolder soldOut = row(activity, "每日坚果礼盒");
        // The sold-out line shows its sold-out label and its clear-sold-out button.
        assertEquals(View.VISIBLE, soldOut.tv_xiajia.getVisibility());
        assertEquals(View.VISIBLE, soldOut.ll_clean_xiajia.getVisibility());
        // Nothing is selected on first load, so checkout counts 0.
        assertEquals("结算(0)", text(activity, R.id.cart_checkout));

        // 收藏 on a row collects the goods for the user
        row(activity, "补水面膜10片装").btn_collect.performClick();
        // waitUntil looks the row up again on each poll, because the collect reply rebinds the row
        // and may give it a new holder.
        TestSupport.waitUntil(() -> "已收藏".equals(row(activity, "补水面膜10片装").btn_collect.getText().toString()));
    }

    @Test
    public void editedCountAndCheckoutReachTheServer() {
        MainActivity activity = cartTab("13900000502", "1001", 1, "1002", 1);
        // The first click on the store's edit button shows the count editors (ll_edit). The second
        // click, below, leaves edit mode and sends the edited count, which settle waits for.
        store(activity, "托瓦罗自营店").btn_edit.performClick();
        NativeCartProductViewHolder mask = row(activity, "补水面膜10片装");
        assertEquals(View.VISIBLE, mask.ll_edit.getVisibility());
        mask.btn_add.performClick();
        store(activity, "托瓦罗自营店").btn_edit.performClick();
        TestSupport.settle();
        assertEquals(Integer.valueOf(2), cart.get("1001"));
        // The title is now 2 + 1 = 3.
        assertEquals("购物车(3)", text(activity, R.id.cart_title));

        row(activity, "补水面膜10片装").cart_goods_select.performClick();
        assertEquals("结算(1)", text(activity, R.id.cart_checkout));
        // The total is 2 × ￥59.00, the unit price the recommendation row in
        // emptyCartRecommendsGoodsOnSale shows for this product.
        assertEquals("合计：￥118.00", text(activity, R.id.cart_total_price));
        activity.findViewById(R.id.cart_checkout).performClick();
        TestSupport.settle();
        // The newest checkout is the last one recorded. It holds only the selected line with its
        // edited count, so the unselected 1002 is absent.
        CateCartApi.Checkout checkout = api.checkouts.get(api.checkouts.size() - 1);
        assertEquals(uid, checkout.uid);
        assertEquals(1, checkout.lines.size());
        assertEquals(Integer.valueOf(2), checkout.lines.get("1001"));
    }

    @Test
    public void countAboveStockIsRefusedAndDeleteRemovesTheLine() {
        MainActivity activity = cartTab("13900000503", "1002", 1, "1005", 1, "1004", 1);
        store(activity, "托瓦罗自营店").btn_edit.performClick();
        // A typed count of 9 is more than this product's stock, so leaving edit mode is refused
        // with a toast and the server keeps the count at 1.
        row(activity, "滋润口红").et_goods_count.setText("9");
        store(activity, "托瓦罗自营店").btn_edit.performClick();
        TestSupport.settle();
        assertEquals("滋润口红库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), cart.get("1002"));

        row(activity, "蓝牙耳机").btn_delete.performClick();
        TestSupport.settle();
        assertFalse(cart.containsKey("1005"));
        // Clearing the sold-out line removes 1004, leaving only 1002 of the three seeded lines.
        row(activity, "每日坚果礼盒").ll_clean_xiajia.performClick();
        TestSupport.settle();
        assertEquals(1, cart.size());
    }

    @Test
    public void idsFromMainActivityPreselectAndStoreCheckSkipsSoldOutGoods() {
        MainActivity activity = start("13900000504", "1003", 1, "1004", 2);
        // The activity is paused before newIntent and resumed after it, as the framework does when
        // delivering onNewIntent. The extras ask for tab 3 with 1003 already selected.
        controller.pause().newIntent(new Intent(activity, MainActivity.class).putExtra("index", 3)
                .putExtra("ids", new String[] { "1003" })).resume();
        TestSupport.settle();
        assertEquals("结算(1)", text(activity, R.id.cart_checkout));
        // The store's check button toggles. The first click clears the preselected line; the
        // second selects the store again but leaves out the sold-out 1004, so checkout counts 1
        // and not 2.
        store(activity, "海外直邮馆").btn_store_check.performClick();
        assertEquals("结算(0)", text(activity, R.id.cart_checkout));
        store(activity, "海外直邮馆").btn_store_check.performClick();
        assertEquals("结算(1)", text(activity, R.id.cart_checkout));
        assertEquals("合计：￥238.00", text(activity, R.id.cart_total_price));
    }

    @Test
    public void emptyCartRecommendsGoodsOnSale() {
        MainActivity activity = cartTab("13900000505", "1001", 1);
        // Deleting the only line empties the cart. The cart_empty view then shows, with a
        // recommendation list of goods on sale.
        row(activity, "补水面膜10片装").btn_delete.performClick();
        TestSupport.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_empty).getVisibility());
        ListView recommend = (ListView) activity.findViewById(R.id.cart_recommend);
        assertEquals(4, recommend.getAdapter().getCount());
        // Recommendation items are strings of the name, two spaces, then the price with ￥ and two
        // decimals.
        assertEquals("补水面膜10片装  ￥59.00", recommend.getAdapter().getItem(0));
    }
}
