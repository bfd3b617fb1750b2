package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Nothing in the program hosts the two collection fragments: the tests host them. */
@RunWith(RobolectricTestRunner.class)
public class CollectFragmentsTest {

    private RecyclerView host(Fragment fragment, int expectedRows) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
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
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("103", store.getStringExtra("storeId"));

        list.getChildAt(0).findViewById(R.id.cancle_collect).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(OrderAreaSupport.get("/v2.3/user_goods", token).contains("\"goods_id\":\"501\""));

        // cancelled elsewhere: the event reloads the list from the server
        boolean[] done = {false};
        new GoodsModel(list.getContext()).goodsCancleCollect("502", new MessageResponeListener() {
            @Override public void onError(Call call, Exception e) {}
            @Override public void onMessageRespone(String message, String url, Object tag) { done[0] = true; }
        });
        TestSupport.waitUntil(() -> done[0]);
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
        assertTrue(left.contains("\"site_id\":\"102\"") && !left.contains("\"site_id\":\"101\""));
    }

    @Test
    public void aRebuiltViewKeepsOneDivider() {
        TestSupport.loginAs("13700000403");
        for (Fragment fragment : new Fragment[] {new CollectGoodsFragment(), new CollectStoreFragment()}) {
            RecyclerView list = host(fragment, 2);
            // paged away and back: the view is destroyed, then made again from the cached one
            fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
            fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
            TestSupport.settle();
            assertEquals(1, list.getItemDecorationCount());
        }
    }
}
