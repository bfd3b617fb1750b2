/*
 * Covers the four-tab message centre (MessageCenterActivity) and the single message list
 * (MessageCenterNewActivity) against the MessageApi module. The tests read and seed each user's
 * message maps through messages, open tabs with showTab, and tap rows or pull to refresh through
 * small helpers. They check read status on the server, activity launches, paging, empty views and
 * the refresh spinner. Some tests swap the message-list route for a slow, empty or failing one;
 * restoreList registers the module's routes again, inside finally so that a failing assertion
 * cannot leave the swapped route in place.
 */
package com.torvaro.mall.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.torvaro.mall.MainActivity;
import com.torvaro.mall.MessageCenterActivity;
import com.torvaro.mall.MessageCenterNewActivity;
import com.torvaro.mall.PanicBuyingActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.fragment.AcitvityMsgFragment;
import com.torvaro.mall.fragment.AllMsgFragment;
import com.torvaro.mall.fragment.BonusMsgFragment;
import com.torvaro.mall.fragment.NoticeMsgFragment;
import com.torvaro.mall.server.MallServer;
import com.torvaro.mall.server.MessageApi;
import com.torvaro.mall.server.Store;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.widget.SwipeRefreshLoadLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The message centre that MainActivity opens (four tabs), and the single list its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /**
     * Returns the user's message maps as the server module holds them. Tests add, clear or read
     * status values in this list directly.
     */
    private static List<Map<String, Object>> messages(Store.User u) {
        return TestSupport.server().module(MessageApi.class).messages(u);
    }

    private static RecyclerView tabList(MessageCenterActivity a, Class<?> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The first fragment of the given class is used. getView() is null until that fragment
            // has been created, which makes this line throw NullPointerException.
            if (tab.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * Kept in pager order: index i is the fragment shown at page i. showTab relies on this order,
     * and so do the per-tab arrays in aPendingMessageIsMarkedReadAndEachTabShowsItsFirstPageOnce.
     */
    private static final Class<?>[] TABS = { AllMsgFragment.class, NoticeMsgFragment.class, BonusMsgFragment.class,
            AcitvityMsgFragment.class };
    private static final String LIST = "/v2/user/getmessage";

    /** the stand-in's answer to the message list, to wrap */
    @SuppressWarnings("unchecked")
    private static MallServer.Handler listHandler() throws ReflectiveOperationException {
        // Reads MallServer's private routes map by reflection and takes the current handler for
        // LIST, so that a test can call it from a wrapper route.
        Field routes = MallServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return ((Map<String, MallServer.Handler>) routes.get(TestSupport.server())).get(LIST);
    }

    /** the message list answers as the stand-in does again */
    private static void restoreList() {
        // Registering the module again puts its own routes back in place of any route a test set
        // for LIST.
        TestSupport.server().module(MessageApi.class).register(TestSupport.server());
    }

    /** a pull on the tab's list: the spinner shows and the layout calls its refresh listener */
    private static SwipeRefreshLayout pull(RecyclerView list) {
        // The list's direct parent is taken to be the SwipeRefreshLayout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // setRefreshing(true) only shows the spinner and never calls the listener, so the
            // private mListener field is read and onRefresh is called by hand, as a real pull
            // would.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return swipe;
    }

    /** shows the centre's tab and lets its load finish */
    private static RecyclerView showTab(MessageCenterActivity centre, int tab) {
        ((ViewPager) centre.findViewById(R.id.message_pager)).setCurrentItem(tab);
        TestSupport.settle();
        // The list is looked up after settle, so the tab's fragment exists and its first load has
        // been answered.
        return tabList(centre, TABS[tab]);
    }

    private static View emptyView(RecyclerView list) {
        // Two parents up from the list is the tab's root, which holds both the refresh layout and
        // layout_no_message.
        return ((View) list.getParent().getParent()).findViewById(R.id.layout_no_message);
    }

    private static void tap(RecyclerView list, int row) {
        // The row must already be laid out, since findViewHolderForAdapterPosition returns null
        // for a row with no view.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layout_message).performClick();
        TestSupport.settle();
    }

    @Test
    public void centreFromMainListsAllAndATapMarksReadAndOpensTheList() {
        Store.User u = TestSupport.loginAs("13990000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4).performClick();
        TestSupport.settle();
        main.getSupportFragmentManager().findFragmentByTag("我").getView().findViewById(R.id.tv_personal_message).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());

        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        RecyclerView all = tabList(centre, AllMsgFragment.class);
        // All five of the user's messages appear on the all-messages tab.
        TestSupport.waitUntil(() -> all.getAdapter().getItemCount() == 5);
        tap(all, 0);
        // The tap marks only the tapped message read (status 1). The next one stays 0.
        assertEquals(1, messages(u).get(0).get("status"));
        assertEquals(0, messages(u).get(1).get("status"));
        Intent list = shadowOf(centre).getNextStartedActivity();
        assertEquals(MessageCenterNewActivity.class.getName(), list.getComponent().getClassName());

        MessageCenterNewActivity single = Robolectric.buildActivity(MessageCenterNewActivity.class, list).setup().get();
        RecyclerView rows = (RecyclerView) single.findViewById(R.id.message_recyclerview);
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 5);
        // The unread dot is hidden on the message just read and shown on the next one, which is
        // still unread.
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msgPointView).getVisibility());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.msgPointView).getVisibility());
        tap(rows, 1);
        assertEquals(1, messages(u).get(1).get("status"));
    }

    @Test
    public void activityTabKeepsTypesBetween300And400UnreportedAndJumps() {
        Store.User u = TestSupport.loginAs("13990000003");
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ((ViewPager) centre.findViewById(R.id.message_pager)).setCurrentItem(3);
        TestSupport.settle();
        RecyclerView activity = tabList(centre, AcitvityMsgFragment.class);
        TestSupport.waitUntil(() -> activity.getAdapter().getItemCount() == 2);
        tap(activity, 0);
        // The first activity row is message 2. The tap opens PanicBuyingActivity and leaves its
        // status at 0, while the second row's tap marks message 3 read.
        assertEquals(0, messages(u).get(2).get("status"));
        assertEquals(PanicBuyingActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        tap(activity, 1);
        assertEquals(1, messages(u).get(3).get("status"));
    }

    @Test
    public void singleListLoadsMoreByOffsetAndShowsTheEmptyView() {
        Store.User u = TestSupport.loginAs("13990000004");
        List<Map<String, Object>> mine = messages(u);
        // Seven copies of message 0 with ids 900 to 906 are added, giving 5 + 7 = 12 messages.
        for (int i = 0; i < 7; i++) {
            Map<String, Object> m = new HashMap<>(mine.get(0));
            m.put("message_id", String.valueOf(900 + i));
            mine.add(m);
        }
        MessageCenterNewActivity single = Robolectric.buildActivity(MessageCenterNewActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) single.findViewById(R.id.message_recyclerview);
        // The first page holds 10 rows. Scrolling far past the end loads the next page from offset
        // 10, which has the remaining 2.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollBy(0, 100000);
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 12);

        Store.User empty = TestSupport.loginAs("13990000005");
        // With the list cleared, the single list shows its no-message layout.
        messages(empty).clear();
        MessageCenterNewActivity none = Robolectric.buildActivity(MessageCenterNewActivity.class).setup().get();
        TestSupport.waitUntil(() -> none.findViewById(R.id.layout_no_message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPendingMessageIsMarkedReadAndEachTabShowsItsFirstPageOnce() throws Exception {
        Store.User u = TestSupport.loginAs("13990000006");
        List<Map<String, Object>> mine = messages(u);
        MallServer.Handler list = listHandler();
        // the list answers after the status change, as a slower reply does
        TestSupport.server().route(LIST, req -> {
            Thread.sleep(300);
            return list.handle(req);
        });
        try {
            // pending[i] is the index of the message set as stored for tab i, and rows[i] is that
            // tab's expected first-page count. For example tab 1 marks message 4 read and shows 2
            // rows.
            int[] pending = { 0, 4, 1, 3 };
            int[] rows = { 5, 2, 1, 2 };
            // The first stored id is set before the activity is built, because tab 0 loads during
            // setup. Later ids are set just before their tab is shown.
            SPHelper.setMid((String) mine.get(pending[0]).get("message_id"));
            MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
            for (int i = 0; i < TABS.length; i++) {
                if (i > 0) SPHelper.setMid((String) mine.get(pending[i]).get("message_id"));
                // Each tab must show exactly its first page, once, even though the list reply
                // arrives after the read mark.
                assertEquals(rows[i], showTab(centre, i).getAdapter().getItemCount());
                assertEquals(1, mine.get(pending[i]).get("status"));
                // After a tab has loaded, its stored message is read and the stored id is blank
                // again.
                assertEquals("", SPHelper.getMid());
            }
        } finally {
            restoreList();
        }
    }

    @Test
    public void errorRepliesShowTheEmptyViewAndStopTheSpinner() throws Exception {
        TestSupport.server();
        // A blank token makes every load fail with the expired-login toast.
        SPHelper.setAccess_token("");
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        for (int i = 0; i < TABS.length; i++) {
            RecyclerView list = showTab(centre, i);
            assertEquals(View.VISIBLE, emptyView(list).getVisibility());
            assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
            // After a failed pull the spinner must be stopped and the empty view still shown.
            SwipeRefreshLayout swipe = pull(list);
            TestSupport.settle();
            assertFalse(swipe.isRefreshing());
            assertEquals(View.VISIBLE, emptyView(list).getVisibility());
        }
    }

    @Test
    public void aRefreshWithoutAListOrThatFailsStopsTheSpinner() throws Exception {
        TestSupport.loginAs("13990000007");
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        try {
            for (int i = 0; i < TABS.length; i++) {
                RecyclerView list = showTab(centre, i);
                // An ok reply whose map has no message list gives the 没有更多了 toast, stops the
                // spinner and shows the empty view.
                TestSupport.server().route(LIST, req -> MallServer.ok(new HashMap<String, Object>()));
                SwipeRefreshLayout swipe = pull(list);
                TestSupport.settle();
                assertFalse(swipe.isRefreshing());
                assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
                assertEquals(View.VISIBLE, emptyView(list).getVisibility());

                // Inside failing, the pull's request fails. The spinner must still stop.
                TestSupport.failing(LIST, () -> {
                    pull(list);
                    TestSupport.settle();
                });
                assertFalse(swipe.isRefreshing());

                restoreList();
                // With the routes back in place, a pull loads rows again and hides the empty view.
                pull(list);
                TestSupport.settle();
                assertEquals(View.GONE, emptyView(list).getVisibility());
            }
        } finally {
            restoreList();
        }
    }

    @Test
    public void aPullEmptiesTheRowsAtOnceSoAScrollBeforeTheReplyIsSafe() throws Exception {
        Store.User u = TestSupport.loginAs("13990000008");
        List<Map<String, Object>> mine = messages(u);
        // Ten copies each of messages 0, 1 and 3 get ids 1000 + kind × 100 + i, for example kind
        // 3, i = 9 gives 1309. Every tab then has at least 10 messages, one full first page.
        for (int kind : new int[] { 0, 1, 3 }) {
            for (int i = 0; i < 10; i++) {
                Map<String, Object> m = new HashMap<>(mine.get(kind));
                m.put("message_id", String.valueOf(1000 + kind * 100 + i));
                mine.add(m);
            }
        }
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        for (int i = 0; i < TABS.length; i++) {
            RecyclerView list = showTab(centre, i);
            assertEquals(10, list.getAdapter().getItemCount());
            pull(list);
            // The scroll comes before the pull's reply. The test expects exactly the first page of
            // 10 afterwards, with no extra page loaded from rows left over from before the pull.
            list.scrollBy(0, 100000);
            TestSupport.settle();
            assertEquals(10, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void failedRefreshStopsTheSpinnerSaysSoAndShowsNoStaleRows() {
        TestSupport.loginAs("13990000016");
        MessageCenterNewActivity single = Robolectric.buildActivity(MessageCenterNewActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) single.findViewById(R.id.message_recyclerview);
        SwipeRefreshLoadLayout swipe = (SwipeRefreshLoadLayout) single.findViewById(R.id.message_pull_refresh_view);
        TestSupport.waitUntil(() -> rows.getChildCount() == 5);
        // The route fails only inside this block, so the pull's reload fails.
        TestSupport.failing("/v2/user/getmessage", () -> {
            pull(rows);
            TestSupport.settle();
        });
        assertFalse(swipe.isRefreshing());
        assertEquals("网络连接错误，请检查网络", ShadowToast.getTextOfLatestToast());
        // the emptied list shows no rows left from before, which a tap would look up in it
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void storedMessageWhoseReadMarkFailsStillLoadsTheList() {
        Store.User u = TestSupport.loginAs("13990000017");
        // The stored id is set before the list opens, so opening it first sends a read mark for
        // message 0, which fails here. The list must still load all five rows.
        SPHelper.setMid(String.valueOf(messages(u).get(0).get("message_id")));
        TestSupport.failing("/v2/user/change_msg_status", () -> {
            MessageCenterNewActivity single = Robolectric.buildActivity(MessageCenterNewActivity.class).setup().get();
            RecyclerView rows = (RecyclerView) single.findViewById(R.id.message_recyclerview);
            TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 5);
        });
        // Clears the stored id so that later tests start without one.
        SPHelper.setMid("");
    }

    @Test
    public void endedSessionShowsTheEmptyList() {
        TestSupport.loginAs("13990000018");
        // A token the server does not accept ends in the no-message layout rather than a list.
        SPHelper.setAccess_token("ended-session");
        MessageCenterNewActivity single = Robolectric.buildActivity(MessageCenterNewActivity.class).setup().get();
        TestSupport.waitUntil(() -> single.findViewById(R.id.layout_no_message).getVisibility() == View.VISIBLE);
    }
}
