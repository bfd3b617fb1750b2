package com.torvaro.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.MainActivity;
import com.torvaro.mall.MessageCenterActivity;
import com.torvaro.mall.SearchActivity;
import com.torvaro.mall.ShopWebViewActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.adapter.holder.DiscoverCatesHolder;
import com.torvaro.mall.adapter.holder.GoodsCardHolder;
import com.torvaro.mall.adapter.holder.GroupPurchaseCardHolder;
import com.torvaro.mall.bean.Card;
import com.torvaro.mall.server.PersonalApi;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 首页 (MainActivity tab 0) with its search bar, and 发现 (tab 2): strips, feeds, paging and the empty list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabsTest {

    @Before
    public void server() {
        // A fresh server for every test, so every tab load is answered by it.
        TestSupport.server();
    }

    /** starts the launcher and returns the fragment of the tab with this index and title */
    private static Fragment tab(int index, String title) {
        return tab(Robolectric.buildActivity(MainActivity.class).setup().get(), index, title);
    }

    /**
     * Fragment transactions are asynchronous, and executePendingTransactions makes the tab's
     * fragment findable by its title tag right away.
     */
    private static Fragment tab(MainActivity a, int index, String title) {
        ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentByTag(title);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden views and everything under them are skipped, so texts reports only what the user
        // could see.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** the feed page the home pager currently shows */
    private static View currentFeed(Fragment home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages alive. The current one is the DiscoverFragment
            // whose user-visible hint is true.
            if (page instanceof DiscoverFragment && page.getUserVisibleHint()) return page.getView();
        }
        throw new AssertionError("no current page");
    }

    @Test
    public void homeShowsStripAndSwitchesFeedByCategory() {
        Fragment home = tab(0, "首页");
        View root = home.getView();
        RecyclerView strip = (RecyclerView) root.findViewById(R.id.rv_cates);
        // The strip has four categories. The later tests use index 1 (美妆) and index 3 (a category
        // with no cards).
        TestSupport.waitUntil(() -> strip.getChildCount() == 4);
        List<String> stripTexts = texts(strip);
        assertTrue(stripTexts.toString(), stripTexts.contains("推荐") && stripTexts.contains("美妆"));
        TestSupport.waitUntil(() -> texts(currentFeed(home)).contains("北欧简约保温杯"));
        assertTrue(texts(currentFeed(home)).contains("纯棉四件套"));

        // a goods card opens its link in the shop web view
        RecyclerView feed = (RecyclerView) currentFeed(home);
        // Only laid-out rows are children, so the card must be on screen. The click goes to its
        // ll_content, not to the row itself.
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView name = (TextView) feed.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals("北欧简约保温杯")) {
                feed.getChildAt(i).findViewById(R.id.ll_content).performClick();
            }
        }
        Intent web = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ShopWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("shopUrl"), web.getStringExtra("shopUrl").contains("/goods/detail/"));

        // Selecting strip entry 1 must move the pager to page 1 and replace the feed.
        strip.getChildAt(1).performClick();
        TestSupport.waitUntil(() -> texts(currentFeed(home)).contains("补水保湿面膜10片"));
        assertEquals(1, ((ViewPager) root.findViewById(R.id.viewPager)).getCurrentItem());
        assertFalse(texts(currentFeed(home)).contains("北欧简约保温杯"));
    }

    /** the category strip is filled, so the pager has made its feed pages */
    private static void waitForStrip(Fragment home) {
        RecyclerView strip = (RecyclerView) home.getView().findViewById(R.id.rv_cates);
        TestSupport.waitUntil(() -> strip.getChildCount() == 4);
    }

    /** the first holder of this type among the list's rows, or null */
    private static <T> T holder(RecyclerView list, Class<T> type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (type.isInstance(h)) return type.cast(h);
        }
        return null;
    }

    /** how often the user of this token was shown the card with this trace */
    private static long shows(PersonalApi api, String token, String card) {
        // Counts events that match event type, token and card trace at once, holding the api
        // object's monitor while iterating incidents.
        synchronized (api) {
            return api.incidents.stream().filter(i -> "card_show".equals(i.get("event"))
                    && token.equals(i.get("access_token")) && card.equals(i.get("data_str"))).count();
        }
    }

    /** the list binds the first goods card's holder again, to the next card (as it does when it reuses a holder) */
    @Test
    public void cardHolderBoundToAnotherCardReportsThatCardsShow() {
        PersonalApi api = TestSupport.server().module(PersonalApi.class);
        String token = TestSupport.loginAs("13726000021").token;
        Fragment home = tab(0, "首页");
        waitForStrip(home);
        TestSupport.waitUntil(() -> texts(currentFeed(home)).contains("纯棉四件套"));
        // card8: 纯棉四件套, the second goods card
        TestSupport.waitUntil(() -> shows(api, token, "card8") == 1);
        RecyclerView feed = (RecyclerView) currentFeed(home);
        GoodsCardHolder goods = holder(feed, GoodsCardHolder.class);
        // Rebinding the first goods holder to the next position mimics holder reuse. The holder
        // now shows card8, so its show is counted again.
        feed.getAdapter().bindViewHolder(goods, goods.getAdapterPosition() + 1);
        assertEquals("纯棉四件套", ((TextView) goods.itemView.findViewById(R.id.tv_name)).getText().toString());
        TestSupport.waitUntil(() -> shows(api, token, "card8") == 2);
    }

    @Test
    public void groupCardBoundToACardWithEmptyCornerTextHidesTheCorner() {
        Fragment home = tab(0, "首页");
        waitForStrip(home);
        TestSupport.waitUntil(() -> texts(currentFeed(home)).contains("北欧简约保温杯"));
        RecyclerView feed = (RecyclerView) currentFeed(home);
        // Scrolls to the last item so the group-purchase card gets bound and attached.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil(() -> holder(feed, GroupPurchaseCardHolder.class) != null);
        GroupPurchaseCardHolder group = holder(feed, GroupPurchaseCardHolder.class);
        TextView corner = group.itemView.findViewById(R.id.corner_ico);
        // Gson's fromJson is lenient by default, so the single-quoted JSON parses. %s is filled
        // with the corner text.
        String card = "{'title':'三人拼团 坚果礼盒','trace':{'data_str':'g1'},'corner':{'text':'%s'},'config':{'width':600,'height':300}}";
        group.setData(new Gson().fromJson(String.format(card, "限时"), Card.class));
        assertEquals(View.VISIBLE, corner.getVisibility());
        assertEquals("限时", corner.getText().toString());
        // Binding the same holder to a card with empty corner text must hide the corner, not leave
        // 限时 showing.
        group.setData(new Gson().fromJson(String.format(card, ""), Card.class));
        assertEquals(View.GONE, corner.getVisibility());
    }

    @Test
    public void closingHomeTakesItsCategoryStripOffTheEventBus() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment home = tab(main.get(), 0, "首页");
        waitForStrip(home);
        TestSupport.waitUntil(() -> texts(currentFeed(home)).contains("女装"));
        DiscoverCatesHolder strip = holder((RecyclerView) currentFeed(home), DiscoverCatesHolder.class);
        assertTrue(EventBus.getDefault().isRegistered(strip));
        // Destroying the activity must unregister the strip holder from the default EventBus, or
        // it would stay registered after the screen is gone.
        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(strip));
    }

    @Test
    public void homeSearchBarShowsHintOpensSearchMessagesAndChecksIn() {
        TestSupport.loginAs("13970000001");
        Fragment home = tab(0, "首页");
        ShadowActivity main = shadowOf(home.getActivity());
        while (main.getNextStartedActivity() != null) ;
        View root = home.getView();
        TextView hint = (TextView) root.findViewById(R.id.tv_search_keyword);
        TestSupport.waitUntil(() -> "搜索商品或店铺".equals(hint.getText().toString()));

        root.findViewById(R.id.searchLayout).performClick();
        Intent search = main.getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("搜索商品或店铺", search.getStringExtra("key_word"));
        TestSupport.settle();
        root.findViewById(R.id.btn_msg).performClick();
        assertEquals(MessageCenterActivity.class.getName(), main.getNextStartedActivity().getComponent().getClassName());

        TestSupport.settle();
        root.findViewById(R.id.check_btn).performClick();
        // The first check-in of the day reports a reward. The second is refused with the
        // already-checked-in toast.
        TestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("签到成功，获得"));
        root.findViewById(R.id.check_btn).performClick();
        TestSupport.waitUntil(() -> "今天已经签过到了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeSearchBarSendsLoggedOutUserToLogin() {
        Fragment home = tab(0, "首页");
        ShadowActivity main = shadowOf(home.getActivity());
        while (main.getNextStartedActivity() != null) ;
        // When logged out, both the message and the check-in buttons start a Login activity
        // instead of their feature.
        for (int id : new int[] {R.id.btn_msg, R.id.check_btn}) {
            home.getView().findViewById(id).performClick();
            // lets ButterKnife's click debouncing (static, shared by all tests) re-enable clicks
            TestSupport.settle();
            assertTrue(main.getNextStartedActivity().getComponent().getClassName().contains("Login"));
        }
    }

    @Test
    public void homeCategoryWithoutCardsShowsEmptyView() {
        Fragment home = tab(0, "首页");
        View root = home.getView();
        RecyclerView strip = (RecyclerView) root.findViewById(R.id.rv_cates);
        TestSupport.waitUntil(() -> strip.getChildCount() == 4);
        strip.getChildAt(3).performClick();
        TestSupport.waitUntil(() -> texts(currentFeed(home)).contains("暂无商品"));
    }

    @Test
    public void sightShowsGroupsAndPagesGoods() {
        View root = tab(2, "发现").getView();
        TestSupport.waitUntil(() -> ((RecyclerView) root.findViewById(R.id.rv_groups)).getChildCount() == 3);
        List<String> groups = texts(root.findViewById(R.id.rv_groups));
        assertTrue(groups.toString(), groups.contains("今日好货") && groups.contains("居家好物"));
        RecyclerView goods = (RecyclerView) root.findViewById(R.id.recyclerView);
        // The first page holds 10 goods.
        TestSupport.waitUntil(() -> goods.getAdapter().getItemCount() == 10);
        assertTrue(texts(goods).contains("无线蓝牙耳机"));

        // scrolling to the end loads the last 2 of 12 goods, then the footer closes the list
        goods.scrollBy(0, 100000);
        // 13 = all 12 goods + 1 footer row, so the second page brought the last 2.
        TestSupport.waitUntil(() -> goods.getAdapter().getItemCount() == 13);
        // A further scroll must load nothing, because the footer marks the list as complete.
        goods.scrollBy(0, 100000);
        TestSupport.settle();
        assertEquals(13, goods.getAdapter().getItemCount());
        assertTrue(texts(goods).contains(root.getResources().getString(R.string.str_zhuan_footer)));
    }

    @Test
    public void sightGroupSwitchReplacesGoodsAndEmptyGroupShowsEmptyView() {
        View root = tab(2, "发现").getView();
        RecyclerView groups = (RecyclerView) root.findViewById(R.id.rv_groups);
        RecyclerView goods = (RecyclerView) root.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> groups.getChildCount() == 3 && goods.getAdapter().getItemCount() == 10);

        // Group 1 replaces the goods rather than adding to them, so the first group's item is
        // gone.
        groups.getChildAt(1).performClick();
        TestSupport.waitUntil(() -> texts(goods).contains("收纳箱三件套"));
        assertFalse(texts(goods).contains("无线蓝牙耳机"));

        // Group 2 has no goods, so the list shows its empty text.
        groups.getChildAt(2).performClick();
        TestSupport.waitUntil(() -> texts(goods).contains("暂无商品"));
    }
}
