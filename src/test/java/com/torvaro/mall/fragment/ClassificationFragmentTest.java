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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.SearchActivity;
import com.torvaro.mall.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** S3: the 分类 tab, its two category pages and their cache. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClassificationFragmentTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static FragmentActivity host(Intent intent) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        c.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ClassificationFragment()).commitNow();
        TestSupport.settle();
        return c.get();
    }

    /** the grid of the pager's page */
    private static RecyclerView page(FragmentActivity activity, int page) {
        ClassificationFragment tab = (ClassificationFragment) activity.getSupportFragmentManager().getFragments().get(0);
        String tag = "android:switcher:" + R.id.goodsViewPager + ":" + page;
        Fragment f = tab.getChildFragmentManager().findFragmentByTag(tag);
        if (f == null) {
            f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        }
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    /** the texts the page's grid shows */
    private static List<String> pageTexts(FragmentActivity activity, int page) {
        List<String> texts = new ArrayList<>();
        collect(page(activity, page), texts);
        return texts;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void allGoodsPageShowsTheCategoryGrid() {
        FragmentActivity activity = host(new Intent());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.goodsViewPager);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView list = page(activity, 0);
        // banner + (header, image, 4 goods) + (header, images, 2 goods) + (header, 3 goods)
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(3, list.getAdapter().getItemViewType(2));
        List<String> texts = pageTexts(activity, 0);
        assertTrue(texts.toString(), texts.contains("美妆个护"));
        assertTrue(texts.contains("面膜"));
        assertFalse(texts.contains("手机"));
    }

    @Test
    public void isJdExtraOpensTheJdPageAndSearchKeepsItsType() {
        FragmentActivity activity = host(new Intent().putExtra("isJD", true));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.goodsViewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("搜索京东商品", ((TextView) activity.findViewById(R.id.searchView)).getText().toString());
        assertFalse(activity.getIntent().getBooleanExtra("isJD", true));
        TestSupport.settle();
        assertTrue(pageTexts(activity, 1).contains("手机"));

        activity.findViewById(R.id.searchLayout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2", search.getStringExtra("searchType"));

        activity.findViewById(R.id.allGoodsView).performClick();
        activity.findViewById(R.id.searchLayout).performClick();
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("searchType"));
    }

    @Test
    public void offlineShowsTheLastAnswerFromTheCache() {
        host(new Intent());
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        FragmentActivity offline = host(new Intent());
        List<String> texts = pageTexts(offline, 0);
        assertTrue(texts.toString(), texts.contains("母婴用品"));
        assertTrue(texts.contains("奶粉"));
    }
}
