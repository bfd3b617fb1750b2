/*
 * Hosts the MessageCenterAdapter pager in a bare AppCompatActivity and checks what its two message
 * lists show. host builds that activity and sets the pager up, and list reaches a page's ListView
 * through the fragment manager by index. The tests log in, or blank the access token, before
 * calling host, because the first page starts loading as soon as the pager is attached. Pages
 * other than the current one stay empty until they are selected.
 */
package com.torvaro.mall.message;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.torvaro.mall.R;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.adapter.MessageCenterAdapter;
import com.torvaro.mall.utils.SPHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop-push / system tabs (nothing in the program hosts them, so the test does). */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterFragmentTest {

    /**
     * Set by host. The first test uses it to switch pages.
     */
    private ViewPager pager;

    private AppCompatActivity host() {
        // setup() runs the activity to resumed before any content is set. The theme and the pager
        // are then set on the live activity.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.setTheme(R.style.AppTheme);
        pager = new ViewPager(a);
        // A generated id gives the pager the container id that fragment transactions into it need.
        pager.setId(View.generateViewId());
        a.setContentView(pager);
        pager.setAdapter(new MessageCenterAdapter(a.getSupportFragmentManager()));
        TestSupport.settle();
        return a;
    }

    private ListView list(AppCompatActivity a, int page) {
        // The page index is taken as the fragment's position in getFragments(), so this relies on
        // the pager adding its fragments in page order.
        return (ListView) a.getSupportFragmentManager().getFragments().get(page).getView()
                .findViewById(R.id.lv_message_center);
    }

    @Test
    public void shopPushAndSystemTabsListTheirMessages() {
        TestSupport.loginAs("13990000001");
        AppCompatActivity a = host();
        ListView shop = list(a, 0);
        // The shop page loads as soon as it is created, so the test only waits for rows to arrive.
        TestSupport.waitUntil(() -> shop.getAdapter().getCount() > 0);
        assertEquals(2, shop.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so the texts are read without
        // laying the list out.
        View row = shop.getAdapter().getView(0, null, shop);
        assertEquals("店铺上新", ((TextView) row.findViewById(R.id.text_message_title)).getText().toString());
        assertEquals("您关注的店铺上新了快来看看", ((TextView) row.findViewById(R.id.text_message_content)).getText().toString());

        ListView system = list(a, 1);
        // The second page is created next to the first but has not loaded yet. Its list fills only
        // after the pager moves to it.
        assertEquals(0, system.getAdapter().getCount());
        pager.setCurrentItem(1);
        TestSupport.waitUntil(() -> system.getAdapter().getCount() > 0);
        View sys = system.getAdapter().getView(0, null, system);
        assertEquals("系统升级", ((TextView) sys.findViewById(R.id.text_message_title)).getText().toString());
    }

    @Test
    public void loggedOutShowsTheErrorAndTheEmptyView() {
        TestSupport.server();
        // A blank token makes the load fail with the expired-login toast, and the fragment then
        // shows its no-message layout.
        SPHelper.setAccess_token("");
        AppCompatActivity a = host();
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_no_message).getVisibility());
    }
}
