package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvaro.mall.server.SearchApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P4, P5, P6: the older search screen, stores found by keyword, stores by category. */
@RunWith(RobolectricTestRunner.class)
public class StoreListsTest {

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String shopName(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.shop_name)).getText().toString();
    }

    @Test
    public void olderSearchShowsHotKeysThenStoresGoodsAndMore() {
        TestSupport.loginAs("13970000041");
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        TestSupport.settle();
        a.getSupportFragmentManager().findFragmentByTag("分享赚").getView().findViewById(R.id.rl_right_btn).performClick();
        TestSupport.settle();
        View f = a.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        RecyclerView keys = f.findViewById(R.id.search_recyclerview);
        TestSupport.waitUntil(() -> keys.getAdapter() != null && keys.getAdapter().getItemCount() > 0);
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
    public void storesByKeywordOpenTheShop() {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class).putExtra("keyword", "数码");
        ShopListActivity a = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.id_shop_recycler_view);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("小米数码专营店", shopName(list, 0));
        row(list, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/web/store/5", next.getStringExtra("shopUrl"));

        // more stores than one page: every match is listed, and without a keyword every store
        SearchApi search = TestSupport.server().module(SearchApi.class);
        for (int id = 901; id <= 911; id++) {
            SearchApi.Shop shop = new SearchApi.Shop();
            shop.id = id;
            shop.name = "竹林小店" + id;
            shop.category = "竹器";
            search.shops.put(id, shop);
        }
        try {
            ShopListActivity bamboo = Robolectric.buildActivity(ShopListActivity.class, intent.putExtra("keyword", "竹")).setup().get();
            RecyclerView bambooList = bamboo.findViewById(R.id.id_shop_recycler_view);
            TestSupport.waitUntil(() -> bambooList.getAdapter().getItemCount() == 11);
            ShopListActivity all = Robolectric.buildActivity(ShopListActivity.class).setup().get();
            RecyclerView allList = all.findViewById(R.id.id_shop_recycler_view);
            TestSupport.waitUntil(() -> allList.getAdapter().getItemCount() == 17);
        } finally {
            search.shops.keySet().removeIf(id -> id > 900);
        }
    }

    @Test
    public void storesByCategoryTabsAndMore() {
        TestSupport.loginAs("13970000042");
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        Fragment store = a.getSupportFragmentManager().findFragmentByTag("小店");
        TestSupport.waitUntil(() -> "全部店铺".contentEquals(((TextView) a.findViewById(R.id.id_all_store)).getText()));
        ViewPager pager = a.findViewById(R.id.viewpager);
        TestSupport.waitUntil(() -> visibleList(store) != null && visibleList(store).getAdapter().getItemCount() == 6);

        a.findViewById(R.id.id_hot_store).performClick();
        assertEquals(2, pager.getCurrentItem());
        TestSupport.waitUntil(() -> visibleList(store) != null && visibleList(store).getAdapter().getItemCount() == 6);
        assertEquals("春风服饰旗舰店", shopName(visibleList(store), 0));

        a.findViewById(R.id.id_attention).performClick();
        TestSupport.waitUntil(() -> visibleFragment(store).getView() != null
                && visibleFragment(store).getView().findViewById(R.id.stroe_view_stub) == null);
        assertEquals(View.GONE, visibleFragment(store).getView().findViewById(R.id.refresh).getVisibility());
    }

    static Fragment visibleFragment(Fragment store) {
        for (Fragment f : store.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) return f;
        }
        return null;
    }

    static RecyclerView visibleList(Fragment store) {
        Fragment f = visibleFragment(store);
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.id_shop_recycler_view);
    }
}
