package com.torvaro.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.MainActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.SearchActivity;
import com.torvaro.mall.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The 分类 tab, its two category pages and their cache. */
@RunWith(RobolectricTestRunner.class)
public class ClassificationFragmentTest {

    /** MainActivity with its 分类 tab clicked */
    private static ActivityController<MainActivity> categoryTab() {
        // Starts the server before the activity, so the tab's first request reaches it.
        TestSupport.server();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((FragmentTabHost) c.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        // Settling lets the clicked tab's fragment and its first data load finish before tests
        // inspect it.
        TestSupport.settle();
        return c;
    }

    /** the grid of the category tab's page */
    private static RecyclerView page(FragmentActivity activity, int page) {
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("分类");
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". That tag
        // finds the page fragment without touching the adapter.
        Fragment f = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.goodsViewPager + ":" + page);
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Collects every TextView's text depth-first, whether visible or not, so hidden labels also
     * count.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void categoryTabShowsTheAllGoodsGrid() {
        MainActivity activity = categoryTab().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.goodsViewPager)).getCurrentItem());
        RecyclerView list = page(activity, 0);
        // banner + (header, image, 4 goods) + (header, images, 2 goods) + (header, 3 goods)
        assertEquals(15, list.getAdapter().getItemCount());
        // Position 2 (the first image row) has its own view type. Position 8 shares the type of
        // position 0.
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(3, list.getAdapter().getItemViewType(2));
        assertEquals(1, list.getAdapter().getItemViewType(8));
        List<String> shown = texts(list, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("美妆个护"));
        assertTrue(shown.contains("面膜"));
        // 手机 only appears on the JD page (page 1), so finding it here would mean the wrong page
        // was shown.
        assertFalse(shown.contains("手机"));
    }

    @Test
    public void isJdIntentOpensTheJdPageAndSearchKeepsItsType() {
        ActivityController<MainActivity> c = categoryTab();
        MainActivity activity = c.get();
        // A new intent with index 1 and isJD=true, delivered between pause and resume, must select
        // the JD page of the category pager.
        c.pause().newIntent(new Intent(activity, MainActivity.class).putExtra("index", 1).putExtra("isJD", true)).resume();
        TestSupport.settle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.goodsViewPager)).getCurrentItem());
        assertEquals("搜索京东商品", ((TextView) activity.findViewById(R.id.searchView)).getText().toString());
        // The default is true, so false here means the screen wrote isJD back as false. A later
        // resume will not switch to JD again.
        assertFalse(activity.getIntent().getBooleanExtra("isJD", true));
        assertTrue(texts(page(activity, 1), new ArrayList<String>()).contains("手机"));

        activity.findViewById(R.id.searchLayout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search type follows the page that is showing: "2" for JD and "1" after switching
        // back to all goods.
        assertEquals("2", search.getStringExtra("searchType"));
        activity.findViewById(R.id.allGoodsView).performClick();
        activity.findViewById(R.id.searchLayout).performClick();
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("searchType"));
    }

    @Test
    public void gridComesBackWhenTheTabReturnsAfterARecreate() {
        ActivityController<MainActivity> c = categoryTab();
        ((FragmentTabHost) c.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0).performClick();
        TestSupport.settle();
        c.recreate();
        ((FragmentTabHost) c.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        TestSupport.settle();
        assertEquals(15, page(c.get(), 0).getAdapter().getItemCount());
        // The count alone could come from a detached old view, so the test also checks that the
        // grid is attached.
        assertTrue(page(c.get(), 0).isAttachedToWindow());
    }

    @Test
    public void offlineShowsTheLastAnswerFromTheCache() {
        // The first launch is online and fills the cache. The second launch, with no active
        // network, must show the same 15 rows.
        categoryTab();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = categoryTab().get();
        assertEquals(15, page(offline, 0).getAdapter().getItemCount());
        assertTrue(texts(page(offline, 0), new ArrayList<String>()).contains("美妆个护"));
    }
}
