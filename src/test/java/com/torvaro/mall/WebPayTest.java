/*
 * Calls pay on each web screen's kr121 JavascriptInterface and checks the toast or screen each
 * outcome leads to. Alipay results come from PayTask.setNextResult and WeChat results from
 * WXAPIFactory.setNextPayResult; for WeChat the reply is played by building WXPayEntryActivity
 * from the intent the screen started. After a WeChat payment succeeds, the order web view is shown
 * and posted to with the user's token and shop, while a page that has gone to another site starts
 * no payment.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.wxapi.WXPayEntryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** What the web screens do with each pay outcome, as the page's kr121.pay(json, type) starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPostShadow.class)
public class WebPayTest {

    /**
     * ALIPAY is sent with pay type "0" and WXPAY with "1"; their fields are fixed sample values.
     */
    static final String ALIPAY = "{\"ret\":0,\"data\":{\"pay_data\":{\"url\":\"order_sn=20261215001\"}}}";
    static final String WXPAY = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\",\"noncestr\":\"n1\","
            + "\"timestamp\":\"1765800000\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s1\"}";

    /** WeChat answers as it does: by starting the app's wxapi entry activity */
    static void wechatAnswers(Activity a) {
        // Fails unless the screen's next started activity is WXPayEntryActivity; only create is
        // run on it, and settle lets its result reach the web screen.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).create();
        TestSupport.settle();
    }

    static void waitForToast(String text) {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** after WeChat paid, the order page shows, posted with the user's token and shop */
    static void orderPageOpened(Activity a, String token) {
        // shop_webview_order is expected to be GONE until a WeChat payment succeeds; the shadow
        // records the URL and form body posted to it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.shop_webview_order).getVisibility());
        WebPostShadow order = WebViewScreensTest.web(a, R.id.shop_webview_order);
        assertEquals(ApiDefine.KRAPI_FAVOURITE, order.postedUrl);
        // shop_id 10420 is expected in the body for every screen tested here.
        assertEquals("access_token=" + token + "&shop_id=10420", order.postedData);
        assertTrue(order.page.contains("我的订单"));
    }

    @Test
    public void alipayIsUnpaidUnlessTheTestPays() {
        WebViewScreensTest.login("13911110011");
        TopWebViewActivity a = Robolectric.buildActivity(TopWebViewActivity.class).setup().get();
        TopWebViewActivity.JavascriptInterface bridge = (TopWebViewActivity.JavascriptInterface)
                WebViewScreensTest.web(a, R.id.shop_webview).getJavascriptInterface("kr121");
        // With no result set, Alipay ends in 支付失败; 8000 gives 支付结果确认中 and 9000 gives 支付成功, each
        // applying to the next pay only.
        bridge.pay(ALIPAY, "0");
        waitForToast("支付失败");
        PayTask.setNextResult("8000");
        bridge.pay(ALIPAY, "0");
        waitForToast("支付结果确认中");
        PayTask.setNextResult("9000");
        bridge.pay(ALIPAY, "0");
        waitForToast("支付成功");
    }

    @Test
    public void wechatCancelAndFailureReachTheCart() {
        WebViewScreensTest.login("13911110012");
        CartWebViewActivity a = Robolectric.buildActivity(CartWebViewActivity.class).setup().get();
        CartWebViewActivity.JavascriptInterface bridge = (CartWebViewActivity.JavascriptInterface)
                WebViewScreensTest.web(a, R.id.shop_webview).getJavascriptInterface("kr121");
        // With no WeChat result set the reply is a cancel; -3 gives 支付失败, and neither shows the
        // order page.
        bridge.pay(WXPAY, "1");
        wechatAnswers(a);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        WXAPIFactory.setNextPayResult(-3);
        bridge.pay(WXPAY, "1");
        wechatAnswers(a);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.shop_webview_order).getVisibility());
    }

    @Test
    public void wechatPaidOpensTheOrderPageWithTheCredentials() {
        String token = WebViewScreensTest.login("13911110013");
        TopWebViewActivity a = Robolectric.buildActivity(TopWebViewActivity.class).setup().get();
        TopWebViewActivity.JavascriptInterface bridge = (TopWebViewActivity.JavascriptInterface)
                WebViewScreensTest.web(a, R.id.shop_webview).getJavascriptInterface("kr121");
        // 0 is success: the 支付成功 toast shows and the order page is posted.
        WXAPIFactory.setNextPayResult(0);
        bridge.pay(WXPAY, "1");
        wechatAnswers(a);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        orderPageOpened(a, token);

        // The free-trial screen gets its own success result and must post its order page with the
        // same token, since the login is unchanged.
        FreeTrialWebViewActivity trial = Robolectric.buildActivity(FreeTrialWebViewActivity.class).setup().get();
        WXAPIFactory.setNextPayResult(0);
        ((FreeTrialWebViewActivity.JavascriptInterface) WebViewScreensTest.web(trial, R.id.shop_webview)
                .getJavascriptInterface("kr121")).pay(WXPAY, "1");
        wechatAnswers(trial);
        orderPageOpened(trial, token);
    }

    /** the user follows a link from the storefront or the web cart to another site: the pay there starts nothing */
    @Test
    public void paymentsStartOnlyFromTheAppsOwnPages() {
        WebViewScreensTest.login("13911110015");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopWebViewActivity.class)
                .putExtra("shopUrl", ApiDefine.WEB_URL_BASE + "/store/5").putExtra("title", "极客数码馆");
        ShopWebViewActivity shop = Robolectric.buildActivity(ShopWebViewActivity.class, intent).setup().get();
        WebPostShadow web = WebViewScreensTest.web(shop, R.id.shop_webview);
        ShopWebViewActivity.JavascriptInterface shopBridge =
                (ShopWebViewActivity.JavascriptInterface) web.getJavascriptInterface("kr121");
        // On the app's own store page, pay starts the WeChat reply, which with no result set is a
        // cancel.
        shopBridge.pay(WXPAY, "1");
        wechatAnswers(shop);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // After onPageStarted reports another site's URL, the same bridge's pay must start no
        // activity.
        web.getWebViewClient().onPageStarted((WebView) shop.findViewById(R.id.shop_webview), "https://other.example/", null);
        shopBridge.pay(WXPAY, "1");
        assertNull(shadowOf(shop).getNextStartedActivity());

        CartWebViewActivity cart = Robolectric.buildActivity(CartWebViewActivity.class).setup().get();
        web = WebViewScreensTest.web(cart, R.id.shop_webview);
        // The cart is moved to another site before any pay from its own page, so its first pay
        // there must start nothing.
        web.getWebViewClient().onPageStarted((WebView) cart.findViewById(R.id.shop_webview), "https://other.example/", null);
        ((CartWebViewActivity.JavascriptInterface) web.getJavascriptInterface("kr121")).pay(WXPAY, "1");
        assertNull(shadowOf(cart).getNextStartedActivity());
    }
}
