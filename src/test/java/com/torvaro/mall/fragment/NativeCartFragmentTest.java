package com.torvaro.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.adapter.holder.NativeCartHeaderViewHolder;
import com.torvaro.mall.adapter.holder.NativeCartProductViewHolder;
import com.torvaro.mall.server.CateCartApi;
import com.torvaro.mall.server.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** S5: the 购物车 tab against the server's cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NativeCartFragmentTest {

    private Map<String, Integer> cart;
    private CateCartApi api;
    private int uid;

    /** logs a new user in with these product id / count pairs in the server's cart, and opens the tab */
    private FragmentActivity open(String phone, Object... lines) {
        MallServer server = TestSupport.server();
        TestSupport.loginAs(phone);
        uid = server.store.userByPhone(phone).uid;
        api = server.module(CateCartApi.class);
        cart = api.cart(uid);
        for (int i = 0; i < lines.length; i += 2) {
            cart.put((String) lines[i], (Integer) lines[i + 1]);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NativeCartFragment()).commitNow();
        TestSupport.settle();
        return activity;
    }

    private static List<Object> holders(FragmentActivity activity) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.cart_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i).getTag());
        }
        return out;
    }

    private static NativeCartProductViewHolder row(FragmentActivity activity, String name) {
        for (Object h : holders(activity)) {
            if (h instanceof NativeCartProductViewHolder && ((NativeCartProductViewHolder) h).tv_name.getText().toString().equals(name)) {
                return (NativeCartProductViewHolder) h;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static NativeCartHeaderViewHolder store(FragmentActivity activity, String name) {
        for (Object h : holders(activity)) {
            if (h instanceof NativeCartHeaderViewHolder && ((NativeCartHeaderViewHolder) h).tv_store_name.getText().toString().equals(name)) {
                return (NativeCartHeaderViewHolder) h;
            }
        }
        throw new AssertionError("no store " + name);
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCartByStore() {
        FragmentActivity activity = open("13900000501", "1001", 2, "1003", 1, "1004", 1);
        assertEquals("购物车(4)", text(activity, R.id.cart_title));
        assertEquals("x2", row(activity, "补水面膜10片装").tv_goods_count.getText().toString());
        assertNotNull(store(activity, "托瓦罗自营店"));
        assertNotNull(store(activity, "海外直邮馆"));
        NativeCartProductViewHolder soldOut = row(activity, "每日坚果礼盒");
        assertEquals(View.VISIBLE, soldOut.tv_xiajia.getVisibility());
        assertEquals(View.VISIBLE, soldOut.ll_clean_xiajia.getVisibility());
        assertEquals("结算(0)", text(activity, R.id.cart_checkout));
    }

    @Test
    public void editedCountAndCheckoutReachTheServer() {
        FragmentActivity activity = open("13900000502", "1001", 1, "1002", 1);
        store(activity, "托瓦罗自营店").btn_edit.performClick();
        NativeCartProductViewHolder mask = row(activity, "补水面膜10片装");
        assertEquals(View.VISIBLE, mask.ll_edit.getVisibility());
        mask.btn_add.performClick();
        store(activity, "托瓦罗自营店").btn_edit.performClick();
        TestSupport.settle();
        assertEquals(Integer.valueOf(2), cart.get("1001"));
        assertEquals("购物车(3)", text(activity, R.id.cart_title));

        row(activity, "补水面膜10片装").cart_goods_select.performClick();
        assertEquals("结算(1)", text(activity, R.id.cart_checkout));
        assertEquals("合计：￥118.00", text(activity, R.id.cart_total_price));
        activity.findViewById(R.id.cart_checkout).performClick();
        TestSupport.settle();
        CateCartApi.Checkout checkout = api.checkouts.get(api.checkouts.size() - 1);
        assertEquals(uid, checkout.uid);
        assertEquals(1, checkout.lines.size());
        assertEquals(Integer.valueOf(2), checkout.lines.get("1001"));
    }

    @Test
    public void countAboveStockIsRefusedAndDeleteRemovesTheLine() {
        FragmentActivity activity = open("13900000503", "1002", 1, "1005", 1, "1004", 1);
        store(activity, "托瓦罗自营店").btn_edit.performClick();
        row(activity, "滋润口红").et_goods_count.setText("9");
        store(activity, "托瓦罗自营店").btn_edit.performClick();
        TestSupport.settle();
        assertEquals("滋润口红库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), cart.get("1002"));

        row(activity, "蓝牙耳机").btn_delete.performClick();
        TestSupport.settle();
        assertFalse(cart.containsKey("1005"));
        row(activity, "每日坚果礼盒").ll_clean_xiajia.performClick();
        TestSupport.settle();
        assertEquals(1, cart.size());
    }

    @Test
    public void storeCheckSkipsSoldOutGoodsAndSelectedIdsPreselect() {
        NativeCartFragment.selectedIds = new String[] { "1003" };
        FragmentActivity activity = open("13900000504", "1003", 1, "1004", 2);
        assertEquals("结算(1)", text(activity, R.id.cart_checkout));
        store(activity, "海外直邮馆").btn_store_check.performClick();
        assertEquals("结算(0)", text(activity, R.id.cart_checkout));
        store(activity, "海外直邮馆").btn_store_check.performClick();
        assertEquals("结算(1)", text(activity, R.id.cart_checkout));
        assertEquals("合计：￥238.00", text(activity, R.id.cart_total_price));
    }

    @Test
    public void emptyCartRecommendsGoodsOnSale() {
        FragmentActivity activity = open("13900000505");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_empty).getVisibility());
        ListView recommend = (ListView) activity.findViewById(R.id.cart_recommend);
        assertEquals(4, recommend.getAdapter().getCount());
        assertEquals("补水面膜10片装  ￥59.00", recommend.getAdapter().getItem(0));
    }
}
