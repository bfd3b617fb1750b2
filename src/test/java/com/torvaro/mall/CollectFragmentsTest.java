/*
 * Robolectric tests for the collected-goods and collected-stores fragments. The host helpers place
 * each fragment in a bare FragmentActivity, and the tests check it through its RecyclerView and
 * the test server. Cancels are made with the row buttons, and each outcome is read both from the
 * adapter count and from the server list fetched with the user's token. Several tests target
 * ordering: a cancel made before an earlier reply, a reload driven by an event, a second list
 * closed early, and a view rebuilt after detach.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvaro.mall.event.CancleGoodsEvent;
import com.torvaro.mall.fragment.CollectGoodsFragment;
import com.torvaro.mall.fragment.CollectStoreFragment;
import com.torvaro.mall.listener.MessageResponeListener;
import com.torvaro.mall.model.GoodsModel;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Nothing in the program hosts the two collection fragments: the tests host them. */
@RunWith(RobolectricTestRunner.class)
public class CollectFragmentsTest {

    /**
     * Builds a new activity on every call, so each fragment gets its own host.
     */
    private RecyclerView host(Fragment fragment, int expectedRows) {
        return host(Robolectric.buildActivity(FragmentActivity.class).setup().get(), fragment, expectedRows);
    }

    private RecyclerView host(FragmentActivity activity, Fragment fragment, int expectedRows) {
        // commitNow creates the fragment's view before the lookup below, inside the activity's
        // content root.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // Waits on both the adapter count and the laid-out children, so row views exist and are
        // bound before the tests read them.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == expectedRows && list.getChildCount() == expectedRows);
        return list;
    }

    @Test
    public void listsCollectedGoodsAndCancelsOne() throws Exception {
        String token = TestSupport.loginAs("13700000401").token;
        RecyclerView list = host(new CollectGoodsFragment(), 2);
        assertEquals("竹编野餐篮", ((TextView) list.getChildAt(0).findViewById(R.id.collect_goods_name)).getText().toString());
        assertEquals("已下架", ((TextView) list.getChildAt(1).findViewById(R.id.unshelve)).getText().toString());
        list.getChildAt(1).findViewById(R.id.collect_goods_to_store).performClick();
        // Read from the application's shadow; the store id comes from the second row, which is the
        // unshelved one.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("103", store.getStringExtra("storeId"));

        list.getChildAt(0).findViewById(R.id.cancle_collect).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The cancelled goods must be gone from the server too, not only from the list.
        assertFalse(OrderAreaSupport.get("/v2.3/user_goods", token).contains("\"goods_id\":\"501\""));

        // cancelled elsewhere: the event reloads the list from the server
        boolean[] done = {false};
        // Cancels 502 directly through GoodsModel, outside the fragment, and waits for the reply
        // through the done flag; it is an array so the anonymous listener can set it.
        new GoodsModel(list.getContext()).goodsCancleCollect("502", new MessageResponeListener() {
            @Override public void onError(Call call, Exception e) {}
            @Override public void onMessageRespone(String message, String url, Object tag) { done[0] = true; }
        });
        TestSupport.waitUntil(() -> done[0]);
        // Only the posted event informs the fragment, so a count of zero shows it reloaded from
        // the server.
        EventBus.getDefault().post(new CancleGoodsEvent(true));
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void listsCollectedStoresAndCancelsOne() throws Exception {
        String token = TestSupport.loginAs("13700000402").token;
        RecyclerView list = host(new CollectStoreFragment(), 2);
        assertEquals("托瓦罗自营", ((TextView) list.getChildAt(0).findViewById(R.id.store_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.cancle_collect).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        String left = OrderAreaSupport.get("/v2.3/user_sites", token);
        // Cancelling the first row removes store 101 on the server while 102 stays.
        assertTrue(left.contains("\"site_id\":\"102\"") && !left.contains("\"site_id\":\"101\""));
    }

    /** two coupon tags bound by the goods row's own tag list, each in its server colour */
    @Test
    public void couponTagsKeepTheirOwnColours() {
        TestSupport.loginAs("13726000001");
        RecyclerView list = host(new CollectGoodsFragment(), 2);
        RecyclerView coupons = list.getChildAt(0).findViewById(R.id.couponsRecyclerView);
        RecyclerView.Adapter tags = coupons.getAdapter();
        assertEquals(2, tags.getItemCount());
        // Binds both positions into separate holders and checks them only afterwards, so a
        // background shared between rows and recoloured by the second bind would fail the check on
        // the first.
        RecyclerView.ViewHolder[] bound = new RecyclerView.ViewHolder[2];
        for (int i = 0; i < 2; i++) {
            bound[i] = tags.createViewHolder(coupons, 0);
            tags.bindViewHolder(bound[i], i);
        }
        int[] colours = {0xFFFF6600, 0xFF3399FF};
        for (int i = 0; i < 2; i++) {
            // getColor() gives the drawable's ColorStateList, whose default colour is the colour
            // that was set.
            GradientDrawable tag = (GradientDrawable) bound[i].itemView.findViewById(R.id.collect_goods_coupons).getBackground();
            assertEquals(colours[i], tag.getColor().getDefaultColor());
        }
    }

    /** the second cancel is tapped while the reply to the first still waits: both rows go */
    private void cancelTwoBeforeTheFirstReply(String phone, Fragment fragment, String path, String first, String key) throws Exception {
        String token = TestSupport.loginAs(phone).token;
        RecyclerView list = host(fragment, 2);
        list.getChildAt(0).findViewById(R.id.cancle_collect).performClick();
        // awaitServer polls until the first cancel is stored on the server, and the second tap
        // follows right after.
        OrderAreaSupport.awaitServer(path, token, left -> !left.contains(first));
        list.getChildAt(1).findViewById(R.id.cancle_collect).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // Checks for the bare field name, so no entry of that kind may remain.
        assertFalse(OrderAreaSupport.get(path, token).contains(key));
    }

    @Test
    public void cancellingTwoGoodsBeforeTheFirstReplyRemovesBoth() throws Exception {
        cancelTwoBeforeTheFirstReply("13726000002", new CollectGoodsFragment(), "/v2.3/user_goods", "\"goods_id\":\"501\"", "\"goods_id\"");
    }

    @Test
    public void cancellingTwoStoresBeforeTheFirstReplyRemovesBoth() throws Exception {
        cancelTwoBeforeTheFirstReply("13726000003", new CollectStoreFragment(), "/v2.3/user_sites", "\"site_id\":\"101\"", "\"site_id\"");
    }

    /** a second goods list, opened and closed again, leaves the first one working */
    @Test
    public void closingASecondGoodsListLeavesTheFirstWorking() {
        TestSupport.loginAs("13726000004");
        RecyclerView first = host(new CollectGoodsFragment(), 2);
        // Driven through its controller so the second host can be taken through its full teardown.
        ActivityController<FragmentActivity> second = Robolectric.buildActivity(FragmentActivity.class).setup();
        host(second.get(), new CollectGoodsFragment(), 2);
        second.pause().stop().destroy();

        first.getChildAt(0).findViewById(R.id.cancle_collect).performClick();
        TestSupport.waitUntil(() -> first.getAdapter().getItemCount() == 1 && first.getChildCount() == 1);
        // The row left must be the other goods, which shows the first list removed the right item.
        assertEquals("复古台灯", ((TextView) first.getChildAt(0).findViewById(R.id.collect_goods_name)).getText().toString());
    }

    @Test
    public void aRebuiltViewKeepsOneDivider() {
        TestSupport.loginAs("13700000403");
        for (Fragment fragment : new Fragment[] {new CollectGoodsFragment(), new CollectStoreFragment()}) {
            // Each fragment gets a new host, so the two rounds share no fragment manager.
            RecyclerView list = host(fragment, 2);
            // paged away and back: the view is destroyed, then made again from the cached one
            fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
            fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
            // settle() lets the rebuilt view finish before counting, and more than one decoration
            // would mean each rebuild added another.
            TestSupport.settle();
            assertEquals(1, list.getItemDecorationCount());
        }
    }
}
