/*
 * Drives three statistics views inside bare FragmentActivity hosts under Robolectric: a two-tab
 * hero ranking pager built from TabAdapter, a 7/30-day metric pager built from FragmentTabAdapter,
 * and an eight-cell GridView filled from a StatisticsShopTask result. pager() installs an adapter
 * on a new ViewPager. page() finds a created fragment by the index stored in its arguments, and
 * text() reads a TextView's string. Every test logs in first, and cells() passes the stored access
 * token to its task. Data arrives asynchronously, so each block waits on one visible value before
 * asserting the rest.
 */
package com.torvaro.mall.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.torvaro.mall.R;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.adapter.FragmentTabAdapter;
import com.torvaro.mall.adapter.StatisticsAdapter;
import com.torvaro.mall.adapter.TabAdapter;
import com.torvaro.mall.bean.StatisticsShopBean;
import com.torvaro.mall.bean.StatisticsShopInfoBean;
import com.torvaro.mall.task.StatisticsShopTask;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.widget.MyChart;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hero ranking tabs, the 7/30-day metric chart, the grid of 8 metrics (nothing in the app hosts them). */
@RunWith(RobolectricTestRunner.class)
public class RankingStatisticsTest {

    /**
     * Gives the pager a generated id before attaching the adapter, so fragments added through the
     * activity's FragmentManager have a container with an id. The settle call runs pending work so
     * the adapter's first fragments exist before page() searches for them.
     */
    private static ViewPager pager(FragmentActivity a, PagerAdapter adapter) {
        ViewPager pager = new ViewPager(a);
        pager.setId(View.generateViewId());
        a.setContentView(pager);
        pager.setAdapter(adapter);
        TestSupport.settle();
        return pager;
    }

    /**
     * Both adapters tag their fragments with either a "dateType" or a "fragmentType" argument.
     * Whichever key is present is compared to the index with equals, so the argument must be
     * stored as an Integer; the boxed index 0 does not equal a String "0". A fragment with null
     * arguments throws before any match.
     */
    private static View page(FragmentActivity a, int index) {
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            Object type = f.getArguments().get(f.getArguments().containsKey("dateType") ? "dateType" : "fragmentType");
            if (type.equals(index)) return f.getView();
        }
        // Reached when the wanted page has not been created yet, for example when the pager has
        // not been moved or settled to it.
        throw new AssertionError("no page " + index);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * On the shop tab, the first row shows its rank in text_ranking and hides text_ranking_below,
     * while the fourth row (child 3) carries rank "4" in text_ranking_below. Only rows the
     * ListView has already laid out are reachable through getChildAt.
     */
    @Test
    public void heroRankingShowsMyPlaceAndTheTopSellersOnBothTabs() {
        TestSupport.loginAs("13970000001");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = pager(a, new TabAdapter(a.getSupportFragmentManager(), "4"));
        View shop = page(a, 0);
        TestSupport.waitUntil(() -> "90".equals(text(shop, R.id.text_my_ranking_info)));
        assertEquals("￥8800.0", text(shop, R.id.text_my_profit));
        ListView list = shop.findViewById(R.id.hero_ranking_list);
        assertEquals(20, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("红红的小店", text(first, R.id.text_hero_name));
        assertEquals("1", text(first, R.id.text_ranking));
        assertEquals(View.GONE, first.findViewById(R.id.text_ranking_below).getVisibility());
        assertEquals("￥52000.00", text(first, R.id.text_profit_info));
        assertEquals("4", text(list.getChildAt(3), R.id.text_ranking_below));

        // Switching tabs and settling creates the second fragment, so page(a, 1) can find it only
        // after these two lines.
        pager.setCurrentItem(1);
        TestSupport.settle();
        View team = page(a, 1);
        TestSupport.waitUntil(() -> "2".equals(text(team, R.id.text_my_ranking_info)));
        assertEquals("陈晨", text(((ListView) team.findViewById(R.id.hero_ranking_list)).getChildAt(0), R.id.text_hero_name));
    }

    @Test
    public void metricChartShowsSevenThenThirtyDaysOldestFirst() {
        TestSupport.loginAs("13970000001");
        SPHelper.setSite_id("4");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = pager(a, new FragmentTabAdapter(a.getSupportFragmentManager(), "money", "成交金额"));
        View week = page(a, 0);
        ListView list = week.findViewById(R.id.statistics_list);
        // The list holds one row more than the days (8 for seven days, 31 for thirty), and child 1
        // is today. The list therefore runs newest first after its first row, while the chart runs
        // oldest first.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 8);
        // text() on the fragment root returns the first value_textView in the tree, which shows
        // the metric name passed to FragmentTabAdapter rather than a daily value.
        assertEquals("成交金额", text(week, R.id.value_textView));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        View newest = list.getChildAt(1);
        assertEquals(today, text(newest, R.id.date_textView));
        LineData data = ((MyChart) week.findViewById(R.id.statistics_chart)).getData();
        // substring(5) strips the "yyyy-" prefix, so the chart's x labels are "MM-dd". Today being
        // label 6 of 7 means the axis ends with the newest day.
        assertEquals(today.substring(5), data.getXVals().get(6));
        List<Entry> values = data.getDataSets().get(0).getYVals();
        assertEquals(7, values.size());
        // The row's text is compared with String.valueOf(float), so the row must print the value
        // the way Float does, such as "12.5" and not "12.50".
        assertEquals(text(newest, R.id.value_textView), String.valueOf(values.get(6).getVal()));

        pager.setCurrentItem(1);
        TestSupport.settle();
        ListView month = page(a, 1).findViewById(R.id.statistics_list);
        TestSupport.waitUntil(() -> month.getAdapter().getCount() == 31);
    }

    /**
     * Runs the week query for one site and catches the callback's bean in a one-element array,
     * since a lambda can only write through an effectively final reference. Each of the eight
     * cells is built through getView with no recycled view, so all of them exist even if the
     * two-column grid has not laid them out.
     */
    private static View[] cells(FragmentActivity a, String site) {
        SPHelper.setSite_id(site);
        StatisticsShopBean[] got = new StatisticsShopBean[1];
        new StatisticsShopTask(b -> got[0] = b, a, false).execute(SPHelper.getAccess_token(), site, "week");
        TestSupport.waitUntil(() -> got[0] != null);
        GridView grid = new GridView(a);
        grid.setNumColumns(2);
        a.setContentView(grid);
        // Label order fixes the cell indexes the test reads: 4 is deal count, 5 is amount, 6 is
        // per-customer price and 7 is conversion rate.
        String[] types = {"浏览量", "访客数", "商品数", "订单数", "成交笔数", "成交金额", "客单价", "转化率"};
        grid.setAdapter(new StatisticsAdapter(a, types, got[0].getData()));
        TestSupport.settle();
        View[] cells = new View[8];
        for (int i = 0; i < 8; i++) cells[i] = grid.getAdapter().getView(i, null, grid);
        return cells;
    }

    @Test
    public void metricGridComparesTheWeekWithTheWeekBefore() {
        TestSupport.loginAs("13970000001");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View[] rising = cells(a, "4");
        assertEquals("成交金额", text(rising[5], R.id.tv_type));
        float money = Float.parseFloat(text(rising[5], R.id.tv_value));
        float deals = Float.parseFloat(text(rising[4], R.id.tv_value));
        // The expected per-customer price is amount divided by deals, rounded to two decimals. For
        // example, 646 and 3 give 215.333…, then Math.round(21533.33) is 21533, and dividing by
        // 100f gives 215.33, compared within 0.001.
        assertEquals(Math.round(money / deals * 100) / 100f, Float.parseFloat(text(rising[6], R.id.tv_value)), 0.001f);
        assertTrue(text(rising[7], R.id.tv_value).endsWith("%"));
        assertTrue(text(rising[0], R.id.tv_growth_rate).startsWith("上升  "));
        assertTrue(text(rising[0], R.id.tv_last_data).startsWith("上一周期  "));

        // Site "5" must have a lower week than the week before, so its growth text starts with "下降
        // -" and carries a minus sign. Site "4" must rise and start with "上升  ".
        View[] falling = cells(a, "5");
        assertTrue(text(falling[0], R.id.tv_growth_rate).startsWith("下降  -"));
    }
}
