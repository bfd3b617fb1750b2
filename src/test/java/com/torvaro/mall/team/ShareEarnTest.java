/*
 * Exercises the second tab of TestMainActivity's FragmentTabHost, the fragment tagged "分享赚". The
 * first test waits for a ten-item RecyclerView page and checks the looping banner pager and its
 * timed turn. It then scrolls to load three more items and clicks banners, list items and shortcut
 * views, reading each launched Intent through next(). The second test destroys the activity before
 * the first response arrives and checks that the fragment ends detached without failing the run.
 */
package com.torvaro.mall.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.PanicBuyingActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.ShopWebViewActivity;
import com.torvaro.mall.TestMainActivity;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.TopWebViewActivity;
import com.torvaro.mall.fragment.SearchProductFragment;
import com.torvaro.mall.widget.InfiniteLoopViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The 分享赚 tab of TestMainActivity: turning banners, the paged activity list and its shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class ShareEarnTest {

    /**
     * Pops the next Intent recorded by the activity's shadow and fails unless its component is the
     * expected class, returning it so callers can check extras. If nothing was started, i is null
     * and the call throws.
     */
    private static Intent next(TestMainActivity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Only pages the pager currently has attached are searched. The title must be child 1 of each
     * page's ViewGroup, or no banner matches.
     */
    private static View bannerTitled(ViewGroup pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            if (title.contentEquals(((TextView) page.getChildAt(1)).getText())) return page;
        }
        throw new AssertionError("no banner " + title);
    }

    @Test
    public void shareTabShowsBannersAndPagedActivitiesAndOpensThem() {
        TestSupport.loginAs("13970000011");
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        TestSupport.settle();
        View tab = a.getSupportFragmentManager().findFragmentByTag("分享赚").getView();
        RecyclerView list = tab.findViewById(R.id.lv_share_earn);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        // three banners fill six looping pages; the pager starts on the first banner and turns every 3 s
        assertEquals(View.VISIBLE, tab.findViewById(R.id.banner_ad).getVisibility());
        assertEquals(3, ((ViewGroup) tab.findViewById(R.id.linearlayout)).getChildCount());
        InfiniteLoopViewPager pager = tab.findViewById(R.id.viewpager);
        // Positions 303 and 304 are indexes in the looping pager, not banner numbers. One timed
        // turn moves the position by exactly one.
        assertEquals(303, pager.getCurrentItem());
        bannerTitled(pager, "年货节分享赚").performClick();
        Intent banner = next(a, ShopWebViewActivity.class);
        assertTrue(banner.getStringExtra("shopUrl").endsWith("/web/activity/101"));
        assertEquals("年货节分享赚", banner.getStringExtra("title"));
        assertTrue(banner.getStringExtra("shareData").contains("年货节分享赚"));
        assertEquals("app_home", banner.getStringExtra("source"));
        // idleFor advances the main looper's clock by 3000 ms, which runs the banner's scheduled
        // turn, so the position goes from 303 to 304.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(304, pager.getCurrentItem());

        // Scrolling 5000 px reaches the end of the list, which must request the next page and
        // raise the count from 10 to 13.
        list.scrollBy(0, 5000);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // Scrolling back to the top gives position 0 a view holder again;
        // findViewHolderForAdapterPosition returns null for a position with no attached view.
        list.scrollToPosition(0);
        TestSupport.settle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent item = next(a, ShopWebViewActivity.class);
        assertEquals("保温杯限时赚", item.getStringExtra("title"));
        assertTrue(item.getBooleanExtra("isFirstLoad", false));

        tab.findViewById(R.id.iv_remommend_bg).performClick();
        next(a, TopWebViewActivity.class);
        tab.findViewById(R.id.iv_promotion_bg).performClick();
        next(a, PanicBuyingActivity.class);
        // The search button swaps main_content for a SearchProductFragment, and settle lets that
        // transaction run before the check.
        tab.findViewById(R.id.rl_right_btn).performClick();
        TestSupport.settle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof SearchProductFragment);
    }

    @Test
    public void leavingBeforeTheFirstPageArrivesIsQuiet() {
        TestSupport.loginAs("13970000012");
        ActivityController<TestMainActivity> c = Robolectric.buildActivity(TestMainActivity.class).setup();
        ((FragmentTabHost) c.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // executePendingTransactions attaches the tab's fragment synchronously, so its view exists
        // and its first page request is still outstanding when the activity is torn down.
        c.get().getSupportFragmentManager().executePendingTransactions();
        Fragment tab = c.get().getSupportFragmentManager().findFragmentByTag("分享赚");
        assertNotNull(tab.getView());
        // The activity is destroyed before settle, so any response is delivered after destruction.
        // The test passes only if that late delivery does not throw and the fragment has no
        // activity.
        c.pause().stop().destroy();
        TestSupport.settle();
        assertNull(tab.getActivity());
    }
}
