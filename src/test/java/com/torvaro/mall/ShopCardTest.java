/*
 * Checks the shop card pager: a ViewPager gets a CardPagerAdapter over shops parsed by Gson, and a
 * card's bt_shop button stores that card's site_id through SPHelper and starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TASK. A CardFragment made with no card keeps the stored site and starts
 * nothing.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.BusinessInfoBean;
import com.torvaro.mall.control.CardPagerAdapter;
import com.torvaro.mall.fragment.CardFragment;
import com.torvaro.mall.utils.SPHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Switching the shop with a card restarts the main screen on that shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopCardTest {

    @Test
    public void enteringACardsShopSwitchesTheSiteAndRestartsMain() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(a);
        // The pager needs an id before it is shown, since the fragments it hosts are placed by
        // container id.
        pager.setId(R.id.searchViewPager);
        a.setContentView(pager);
        List<BusinessInfoBean> cards = new Gson().fromJson(
                "[{\"site_id\":\"2\",\"name\":\"小米数码专营店\",\"intro\":\"数码好物\"},{\"site_id\":\"5\",\"name\":\"极客数码馆\",\"intro\":\"极客之选\"}]",
                new TypeToken<List<BusinessInfoBean>>() {}.getType());
        pager.setAdapter(new CardPagerAdapter(a.getSupportFragmentManager(), cards));
        // Each idle lets pending fragment transactions run, so after the second one the card at
        // page 1 has a view.
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Index 1 is taken as the second card, site_id 5, since the pages were created in order.
        View page = a.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("极客数码馆", ((TextView) page.findViewById(R.id.tv_shop_title)).getText().toString());
        page.findViewById(R.id.bt_shop).performClick();
        assertEquals("5", SPHelper.getSite_id());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aPageWithoutACardKeepsTheShop() {
        // Set first so that the assertion below shows the click left it unchanged.
        SPHelper.setSite_id("2");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CardFragment page = CardFragment.getInstance(null);
        // commitNow creates the view at once, so the click can be made right after.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(R.id.bt_shop).performClick();
        assertEquals("2", SPHelper.getSite_id());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
