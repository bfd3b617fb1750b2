/*
 * Covers the team screens: MyTeamActivity's RecyclerView, paged on scroll, with a date header per
 * day and an invite row at the end; the web invite page it shows when the team is empty; and the
 * older TeamActivity and TeamFragment ListView pages, paged by a pull on the footer. row scrolls a
 * position into view before reading its holder, and pullUp sends a hand-built upward drag. The
 * WebPostShadow from @Config records what the WebView posted, and the test reads it back through
 * Shadow.extract.
 */
package com.torvaro.mall.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvaro.mall.MyTeamActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.ShareTwoDimensionalCodeActivity;
import com.torvaro.mall.TeamActivity;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.fragment.TeamFragment;
import com.torvaro.mall.WebPostShadow;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/** My team, grouped by join date and paged on scroll; an empty team shows the invite page. The older team page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPostShadow.class)
public class MyTeamTest {

    private static View row(RecyclerView list, int position) {
        // scrollToPosition plus settle makes the list bind the row, since
        // findViewHolderForAdapterPosition returns null for a row with no view.
        list.scrollToPosition(position);
        TestSupport.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView date(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.date);
    }

    @Test
    public void teamPagesOnScrollWithOneDateHeaderPerDayAndInvites() {
        Store.User u = TestSupport.loginAs("13970000001");
        MyTeamActivity a = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.team_list);
        // first page: 10 members and the invite row
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("阿兰", ((TextView) row(list, 0).findViewById(R.id.user_name)).getText().toString());
        // The mobile number is shown masked, with its middle four digits replaced by asterisks.
        assertEquals("139****0001", ((TextView) row(list, 0).findViewById(R.id.user_mobile)).getText().toString());
        assertEquals("2026-12-14", date(list, 0).getText().toString());
        // Member 1 joined on the same day as member 0, so its date header is hidden.
        assertEquals(View.GONE, date(list, 1).getVisibility());

        list.scrollBy(0, 5000);
        // Page two adds 4 members, giving 14 members plus the invite row, so 15 items.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 15);
        // 2026-12-09 starts at member 8 on page one and goes on at member 10 on page two
        assertEquals("2026-12-09", date(list, 8).getText().toString());
        // Member 10 opens page two but joined on the same day as member 8 on page one, so its
        // header stays hidden; the check for an earlier same day runs across the page boundary.
        assertEquals(View.GONE, date(list, 10).getVisibility());
        assertEquals(View.VISIBLE, date(list, 11).getVisibility());

        // Position 14 is the invite row after the last member. Its friend button opens the
        // share-code screen with the share URL followed by the user's uid.
        row(list, 14).findViewById(R.id.friend).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareTwoDimensionalCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ApiDefine.KRAPI_SHARE_CODE + u.uid, next.getStringExtra("shopUrl"));
    }

    @Test
    public void aShortScrollFarFromTheEndAsksForNoPage() {
        TestSupport.loginAs("13970000001");
        MyTeamActivity a = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.team_list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // A 1 px scroll leaves the last item far off screen, so no second page is asked for and
        // the count stays 11.
        list.scrollBy(0, 1);
        TestSupport.settle();
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyTeamShowsTheInvitePagePostedWithTheToken() {
        Store.User u = TestSupport.loginAs("13970000009");
        MyTeamActivity a = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        View web = a.findViewById(R.id.friend_webview);
        // This user has no team, so the WebView is shown and the list is hidden.
        TestSupport.waitUntil(() -> web.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.team_list).getVisibility());
        WebPostShadow shadow = Shadow.extract(web);
        assertEquals(ApiDefine.KRAPI_INVITE_FRIEND, shadow.postedUrl);
        // The posted page must contain the invite code, which is the user's uid.
        assertTrue(shadow.page, shadow.page.contains("邀请码：" + u.uid));

        a.findViewById(R.id.friend).performClick();
        assertEquals(ApiDefine.KRAPI_SHARE_CODE + u.uid, shadowOf(a).getNextStartedActivity().getStringExtra("shopUrl"));
    }

    private static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        // A drag from y = 300 to y = 100 over 100 ms, an upward pull of 200 px on the refresh
        // layout.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void olderTeamPageShowsTheLeaderAndPagesOnFooterPull() {
        TestSupport.loginAs("13970000001");
        TeamActivity a = Robolectric.buildActivity(TeamActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_team);
        TestSupport.waitUntil(() -> list.getCount() == 10);
        assertEquals("团队总人数：14", ((TextView) a.findViewById(R.id.text_team_number)).getText().toString());
        assertEquals("团长", ((TextView) a.findViewById(R.id.text_user_name)).getText().toString());
        assertEquals("阿兰", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());

        // Selecting the last of the 10 rows puts the list at its end, so the drag is taken as a
        // footer pull.
        list.setSelection(9);
        TestSupport.settle();
        pullUp(a.findViewById(R.id.team_pull_refresh_view));
        // The second page brings the 4 remaining members, 10 + 4 = 14, matching the team total
        // shown in the header.
        TestSupport.waitUntil(() -> list.getCount() == 14);
        // the last page was short: another pull finds no more members
        list.setSelection(13);
        TestSupport.settle();
        pullUp(a.findViewById(R.id.team_pull_refresh_view));
        TestSupport.settle();
        // The last page had 4 members, fewer than a full page of 10, so the extra pull adds
        // nothing.
        assertEquals(14, list.getCount());

        // TeamFragment, shown as a pager shows its first page, lists the team's first page
        TeamFragment page = TeamFragment.getInstance(0);
        // The visible hint is set before the fragment is added, as a pager does for its current
        // page, so the fragment loads when it is created.
        page.setUserVisibleHint(true);
        a.getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
        ListView members = page.getView().findViewById(R.id.lv_team);
        TestSupport.waitUntil(() -> members.getCount() == 10);
    }

    @Test
    public void failedFooterPullSaysSoAndTheNextPullLoads() {
        TestSupport.loginAs("13970000001");
        TeamActivity a = Robolectric.buildActivity(TeamActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_team);
        TestSupport.waitUntil(() -> list.getCount() == 10);
        list.setSelection(9);
        TestSupport.settle();
        // The team route fails only inside this block. The pull shows the network-error toast, and
        // the pull after it still loads the second page.
        TestSupport.failing("/v1/user/team/info", () -> {
            pullUp(a.findViewById(R.id.team_pull_refresh_view));
            TestSupport.settle();
        });
        assertEquals("网络连接错误，请检查网络", ShadowToast.getTextOfLatestToast());
        pullUp(a.findViewById(R.id.team_pull_refresh_view));
        TestSupport.waitUntil(() -> list.getCount() == 14);
    }
}
