/*
 * Builds TestMainActivity under Robolectric with WebPostShadow and a user logged in through
 * WebViewScreensTest.login, then checks its three tabs, the handlers that start web screens, the 我
 * tab's function list, the QR-code dialog and share sheet, check-in, and logout. Started
 * activities are read one at a time from the shadow's queue, so each assertion reads the activity
 * started by the call just before it.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;
import android.widget.TextView;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.fragment.PersonalCenterNewFragment;
import com.torvaro.mall.fragment.ShareEarnFragment;
import com.torvaro.mall.fragment.StoreFragment;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.widget.CustomDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The second main screen hosts its three tabs and opens the web screens, the QR code, check-in and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPostShadow.class)
public class TestMainActivityTest {

    /** clicks the row of the 我 tab's menu at that position */
    private static void row(TestMainActivity a, int position) {
        ListView list = a.findViewById(R.id.lv_personal_function);
        // performItemClick needs a row view, so the adapter builds one for that position with no
        // view to reuse; the position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String next(TestMainActivity a) {
        // Throws a NullPointerException if nothing was started since the last read.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void hostsItsTabsAndOpensTheWebScreens() {
        WebViewScreensTest.login("13911110021");
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        TestSupport.settle();
        FragmentTabHost tabs = a.findViewById(android.R.id.tabhost);
        // Three tabs, tagged 小店, 分享赚 and 我; each tab's fragment is looked up only after that tab
        // is shown and settled.
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("小店") instanceof StoreFragment);
        tabs.setCurrentTab(1);
        TestSupport.settle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("分享赚") instanceof ShareEarnFragment);
        tabs.setCurrentTab(2);
        TestSupport.settle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("我") instanceof PersonalCenterNewFragment);

        // The handlers are called with a null view, so they must not read their argument.
        a.skipToShopingCart(null);
        assertEquals(CartWebViewActivity.class.getName(), next(a));
        a.activityClick(null);
        assertEquals(TopWebViewActivity.class.getName(), next(a));
        row(a, 1);
        assertEquals(ShareCoinWebViewActivity.class.getName(), next(a));
        a.trialClick(null);
        assertEquals(FreeTrialActivity.class.getName(), next(a));
        // only the rows whose handlers this screen has: 我的订单, 分享币商城, 疯狂抢购
        assertEquals(3, ((ListView) a.findViewById(R.id.lv_personal_function)).getCount());
        // Positions follow that filtered list: 0 is 我的订单, 1 分享币商城, 2 疯狂抢购.
        row(a, 2);
        assertEquals(PanicBuyingActivity.class.getName(), next(a));
        row(a, 0);
        Intent orders = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopWebViewActivity.class.getName(), orders.getComponent().getClassName());
        // The orders row opens the shop web screen on KRAPI_FAVOURITE.
        assertEquals(ApiDefine.KRAPI_FAVOURITE, orders.getStringExtra("shopUrl"));
    }

    @Test
    public void qrCodeSharesAndCheckInRewardsOncePerDay() {
        WebViewScreensTest.login("13911110022");
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        TestSupport.settle();
        ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        // The tab is opened by clicking its widget, so the tab's own click handling runs.
        TestSupport.settle();
        // The QR code gets a shop address on WEB_URL_BASE before its dialog is built.
        a.setShopUrl(ApiDefine.WEB_URL_BASE + "/store/10420");
        a.findViewById(R.id.tv_personal_code).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        qr.findViewById(R.id.btn_share).performClick();
        // Share closes the QR dialog and shows a share sheet, which is then the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(!qr.isShowing());
        a.wXShare(null);
        // No com.tencent.mm package is installed in this test, so the share stops with this toast.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_personal_sign).performClick();
        // The first check-in of the day gets 10 coins and a CustomDialog offering to show them;
        // the second, through checkClick, gets the already-signed toast.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("获得10分享币，前往查看？", ((CustomDialog) ShadowDialog.getLatestDialog()).getContent().getText().toString());
        a.checkClick(null);
        TestSupport.waitUntil(() -> "今天已经签过到了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wechatShareWhoseImageIsNotStoredSaysSo() {
        WebViewScreensTest.login("13911110024");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // With a com.tencent.mm package installed, the share gets past the installed check and is
        // expected to end in 分享失败.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        TestSupport.settle();
        a.wXShare(null);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        String token = WebViewScreensTest.login("13911110023");
        TestMainActivity a = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        TestSupport.settle();
        a.logoutOrChangeUser(null);
        // Logout runs asynchronously; once SPHelper's token is empty the server must no longer
        // know the old token.
        TestSupport.waitUntil(() -> SPHelper.getAccess_token().isEmpty());
        assertNull(TestSupport.server().store.userByToken(token));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), login.getComponent().getClassName());
        // The flags must be exactly NEW_TASK with CLEAR_TASK and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }
}
