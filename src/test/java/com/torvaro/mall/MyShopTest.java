package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torvaro.mall.fragment.ShopFragemnt;
import com.torvaro.mall.net.ConfigManager;
import com.torvaro.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** P7: my shop page, and its buttons to the store list and the search. */
@RunWith(RobolectricTestRunner.class)
public class MyShopTest {

    static FragmentActivity host(ShopFragemnt fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void myShopShowsTheShopAndItsButtonsOpenListAndSearch() {
        TestSupport.loginAs("13800000077");
        SPHelper.setSite_id("4");
        FragmentActivity a = host(new ShopFragemnt());
        TextView title = a.findViewById(R.id.text_title);
        TestSupport.waitUntil(() -> "夏日连衣裙工坊".contentEquals(title.getText()));
        assertEquals("#E93B3D", ConfigManager.MAIN_HOME_SHOP_BG);

        a.findViewById(R.id.btn_title_left).performClick();
        assertEquals(ShopListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_title_right).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredLoginClearsTheToken() {
        TestSupport.server();
        SPHelper.setAccess_token("expired");
        SPHelper.setSite_id("4");
        FragmentActivity a = host(new ShopFragemnt());
        TestSupport.waitUntil(() -> "".equals(SPHelper.getAccess_token()));
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
    }
}
