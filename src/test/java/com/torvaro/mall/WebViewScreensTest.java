/*
 * Tests the web-view screens (shop, top, cart, share-coin and free-trial) under WebPostShadow.
 * Each screen POSTs its page with the session's access token, and the tests read the posted form
 * and the returned HTML. They feed the page's onData payload to the "kr121" JavaScript bridge and
 * check that the share button or menu item appears and opens the share board or ShareActivity.
 * linkThenBack checks that going back from a followed link posts the first page again with the
 * same data.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.utils.SPHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The web screens load their page by POST with the access token, and share what the page hands over. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPostShadow.class)
public class WebViewScreensTest {

    /**
     * Logs in as this phone and sets site id 10420, which the cart and coin screens send as
     * shop_id. Returns the token so tests can compare it with the posted form.
     */
    static String login(String phone) {
        String token = TestSupport.loginAs(phone).token;
        SPHelper.setSite_id("10420");
        return token;
    }

    static WebPostShadow web(Activity a, int id) {
        return Shadow.extract((WebView) a.findViewById(id));
    }

    /** the share data the page's onData() hands to the bridge */
    static String pageData(WebPostShadow web) {
        // Extracts X from "kr121.onData('X');" in the page. from points just past the marker, and
        // the substring ends at the first "');" after it.
        String marker = "kr121.onData('";
        int from = web.page.indexOf(marker) + marker.length();
        return web.page.substring(from, web.page.indexOf("');", from));
    }

    @Test
    public void shopStorefrontLoadsForTheUserAndShares() {
        String token = login("13911110001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopWebViewActivity.class)
                .putExtra("shopUrl", ApiDefine.WEB_URL_BASE + "/store/5")
                .putExtra("title", "极客数码馆").putExtra("source", "app_search");
        ShopWebViewActivity a = Robolectric.buildActivity(ShopWebViewActivity.class, intent).setup().get();
        WebPostShadow web = web(a, R.id.shop_webview);
        // The shop screen posts access_token first, then the source extra it was started with.
        assertEquals("access_token=" + token + "&source=app_search", web.postedData);
        assertTrue(web.page.contains("<h1>极客数码馆</h1>") && web.page.contains("13911110001"));
        assertTrue(pageData(web).contains("\"share_title\":\"极客数码馆\""));

        View share = a.findViewById(R.id.btn_title_right);
        // The share button stays hidden until the bridge has received share data from the page.
        assertEquals(View.GONE, share.getVisibility());
        ((ShopWebViewActivity.JavascriptInterface) web.getJavascriptInterface("kr121")).onData(pageData(web));
        // The visibility change is only checked after settling, since it is not seen right after
        // onData returns.
        TestSupport.settle();
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        // The share board's first list entry is 微信.
        assertEquals("微信", board.getListView().getAdapter().getItem(0));
        // back first closes the share board, then leaves the page
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.settle();
        assertFalse(board.isShowing());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void topPageOpensWithoutExtrasAndSharesAStoreOrThePage() {
        login("13911110002");
        // The top screen needs no extras and still posts to WEB_URL_BASE + "/top".
        TopWebViewActivity a = Robolectric.buildActivity(TopWebViewActivity.class).setup().get();
        TestSupport.settle();
        WebPostShadow web = web(a, R.id.shop_webview);
        assertEquals(ApiDefine.WEB_URL_BASE + "/top", web.postedUrl);
        assertTrue(web.page.contains("活动专区"));
        TopWebViewActivity.JavascriptInterface bridge = (TopWebViewActivity.JavascriptInterface) web.getJavascriptInterface("kr121");

        // On this screen, share is a toolbar menu item rather than the title-bar button.
        MenuItem share = a.toolbar.getMenu().findItem(R.id.action_share);
        assertFalse(share.isVisible());
        bridge.onData(pageData(web));
        TestSupport.settle();
        assertTrue(share.isVisible());
        a.onOptionsItemSelected(share);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // a shop's data opens the shop share screen
        bridge.onData("{\"type\":\"store\",\"id\":\"10420\",\"url\":\"u\",\"share_title\":\"托瓦罗旗舰店\",\"share_img\":\"i\"}");
        TestSupport.settle();
        a.onOptionsItemSelected(share);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("托瓦罗旗舰店", started.getStringExtra("shopName"));

        // a page from another site gets no bridge
        share.setVisible(false);
        // Simulates navigation to a foreign host. After this, the screen ignores data from the
        // bridge.
        web.getWebViewClient().onPageStarted((WebView) a.findViewById(R.id.shop_webview), "http://other.example/x", null);
        bridge.onData(pageData(web));
        TestSupport.settle();
        assertFalse(share.isVisible());
    }

    @Test
    public void webCartOpensWithoutExtrasForTheUsersShopAndShares() {
        String token = login("13911110003");
        CartWebViewActivity a = Robolectric.buildActivity(CartWebViewActivity.class).setup().get();
        WebPostShadow web = web(a, R.id.shop_webview);
        assertEquals(ApiDefine.KRAPI_CART, web.postedUrl);
        // With no source extra, the form carries the literal text "null" for source.
        assertEquals("access_token=" + token + "&shop_id=10420&source=null", web.postedData);
        assertTrue(web.page.contains("购物车") && web.page.contains("小店：10420"));

        ((CartWebViewActivity.JavascriptInterface) web.getJavascriptInterface("kr121")).onData(pageData(web));
        TestSupport.settle();
        a.rightClick(null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void shareCoinMallOpensWithoutExtrasAndBackLeaves() {
        String token = login("13911110004");
        ShareCoinWebViewActivity a = Robolectric.buildActivity(ShareCoinWebViewActivity.class).setup().get();
        WebPostShadow web = web(a, R.id.shop_webview);
        assertEquals(ApiDefine.KRAPI_VMALL, web.postedUrl);
        // Only the prefix is checked, because more fields may follow shop_id.
        assertTrue(web.postedData.startsWith("access_token=" + token + "&shop_id=10420"));
        assertTrue(web.page.contains("分享币商城"));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    /** the user opens a link on the first page and comes back: the first page is posted again as at the start */
    static void linkThenBack(Activity a) {
        WebView view = a.findViewById(R.id.shop_webview);
        WebPostShadow web = Shadow.extract(view);
        String first = web.postedUrl;
        String data = web.postedData;
        String link = ApiDefine.WEB_URL_BASE + "/help/agreement";
        web.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        web.getWebViewClient().shouldOverrideUrlLoading(view, link);
        web.getWebViewClient().onPageFinished(view, link);
        web.postedUrl = null;
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertEquals(first, web.postedUrl);
        assertEquals(data, web.postedData);
    }

    @Test
    public void backToTheFirstPagePostsItAgainWithTheSession() {
        login("13911110005");
        ShareCoinWebViewActivity coin = Robolectric.buildActivity(ShareCoinWebViewActivity.class).setup().get();
        linkThenBack(coin);
        // The re-posted page still shows this phone, so the repeated POST carried the logged-in
        // session.
        assertTrue(web(coin, R.id.shop_webview).page.contains("13911110005"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopWebViewActivity.class)
                .putExtra("shopUrl", ApiDefine.WEB_URL_BASE + "/store/5").putExtra("title", "极客数码馆");
        // The same back-to-first-page behaviour is checked on every web screen, including the
        // free-trial one.
        linkThenBack(Robolectric.buildActivity(ShopWebViewActivity.class, intent).setup().get());
        linkThenBack(Robolectric.buildActivity(CartWebViewActivity.class).setup().get());
        linkThenBack(Robolectric.buildActivity(TopWebViewActivity.class).setup().get());
        linkThenBack(Robolectric.buildActivity(FreeTrialWebViewActivity.class).setup().get());
    }
}
