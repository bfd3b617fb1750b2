/*
 * Hosts ShopFragemnt in a bare FragmentActivity and checks the my-shop page for site 4. The host
 * helper commits the fragment synchronously, so its views exist as soon as it returns. Tests log
 * in through TestSupport, set the site id in SPHelper and wait for server effects: the shop title
 * and background colour, an expired token being cleared, and the page posted to the shop WebView
 * when WebPostShadow is installed. Two tests call the kr121 JavaScript bridge by reflection to see
 * when a WeChat payment may start and what the order WebView posts after a paid result.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.fragment.ShopFragemnt;
import com.torvaro.mall.net.ConfigManager;
import com.torvaro.mall.utils.SPHelper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/** My shop page, and its buttons to the store list and the search. */
@RunWith(RobolectricTestRunner.class)
public class MyShopTest {

    static FragmentActivity host(ShopFragemnt fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so callers can find the fragment's views without
        // idling the looper; android.R.id.content is the activity's root container.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void myShopShowsTheShopAndItsButtonsOpenListAndSearch() {
        TestSupport.loginAs("13800000077");
        SPHelper.setSite_id("4");
        FragmentActivity a = host(new ShopFragemnt());
        TextView title = a.findViewById(R.id.text_title);
        // The wait ends when the shop reply has filled the title; contentEquals compares with the
        // CharSequence directly.
        TestSupport.waitUntil(() -> "夏日连衣裙工坊".contentEquals(title.getText()));
        // The same reply also sets the main shop background colour in the static ConfigManager
        // field.
        assertEquals("#E93B3D", ConfigManager.MAIN_HOME_SHOP_BG);

        a.findViewById(R.id.btn_title_left).performClick();
        assertEquals(ShopListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_title_right).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredLoginClearsTheToken() {
        TestSupport.server();
        // The server rejects this token as expired, and the fragment must then clear the saved
        // token, show the expiry toast and leave the title empty.
        SPHelper.setAccess_token("expired");
        SPHelper.setSite_id("4");
        FragmentActivity a = host(new ShopFragemnt());
        TestSupport.waitUntil(() -> "".equals(SPHelper.getAccess_token()));
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
    }

    /** my shop (site 4) with its page posted to the stand-in */
    private static WebPostShadow shopPage(FragmentActivity a) {
        WebPostShadow web = Shadow.extract((WebView) a.findViewById(R.id.shop_webview));
        // page is set once the WebView has received its posted content, so the wait covers the
        // whole shop page load.
        TestSupport.waitUntil(() -> web.page != null);
        return web;
    }

    @Test
    @Config(shadows = WebPostShadow.class)
    public void linksOfTheShopPageOpenAndOnlyTheAppsOwnPagesPay() throws Exception {
        TestSupport.loginAs("13800000078");
        SPHelper.setSite_id("4");
        FragmentActivity a = host(new ShopFragemnt());
        WebView view = a.findViewById(R.id.shop_webview);
        WebPostShadow web = shopPage(a);
        String store = ApiDefine.WEB_URL_BASE + "/store/2";
        // A true return means the client handled the link itself; getLastLoadedUrl shows it was
        // then loaded into the same view.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, store));
        assertEquals(store, web.getLastLoadedUrl());
        // another site's page opens too, but the pay bridge starts nothing for it
        String other = "http://news.example.com/today";
        web.getWebViewClient().shouldOverrideUrlLoading(view, other);
        assertEquals(other, web.getLastLoadedUrl());
        // Starting the foreign page makes it the current page, so the bridge call below runs while
        // that page is shown.
        web.getWebViewClient().onPageStarted(view, other, null);
        Object bridge = web.getJavascriptInterface("kr121");
        Method pay = bridge.getClass().getMethod("pay", String.class, String.class);
        // setAccessible lets the reflective call work even when the bridge class is not public.
        pay.setAccessible(true);
        pay.invoke(bridge, WebPayTest.WXPAY, ShopFragemnt.WXPAY);
        // No started activity means the payment request from the foreign page was refused.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    @Config(shadows = WebPostShadow.class)
    public void wechatPaidOpensTheOrderPageWithTheCredentials() throws Exception {
        String token = TestSupport.loginAs("13800000079").token;
        SPHelper.setSite_id("4");
        FragmentActivity a = host(new ShopFragemnt());
        Object bridge = shopPage(a).getJavascriptInterface("kr121");
        Method pay = bridge.getClass().getMethod("pay", String.class, String.class);
        pay.setAccessible(true);
        // The next payment will report result 0, which the test expects to count as success.
        WXAPIFactory.setNextPayResult(0);
        pay.invoke(bridge, WebPayTest.WXPAY, ShopFragemnt.WXPAY);
        // wechatAnswers hands that result back to the activity, after which the success toast and
        // the order view must appear.
        WebPayTest.wechatAnswers(a);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.shop_webview_order).getVisibility());
        WebPostShadow order = Shadow.extract((WebView) a.findViewById(R.id.shop_webview_order));
        assertEquals(ApiDefine.KRAPI_FAVOURITE, order.postedUrl);
        // The order page is posted form-encoded, with the user's token first and then the shop id
        // taken from SPHelper.
        assertEquals("access_token=" + token + "&shop_id=4", order.postedData);
        assertTrue(order.page.contains("我的订单"));
    }
}
