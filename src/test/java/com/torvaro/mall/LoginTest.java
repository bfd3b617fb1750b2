/*
 * Exercises the login dialog against the in-process server. It covers phone entry leading to code
 * login or registration, password login with its white list, third-party logins fed by the SDK
 * test identities, and the three-page carousel. Each test gets fresh fields: the AccountApi module
 * and Store of the TestSupport server, and a LoginDialogActivity already through setup. Replies
 * arrive asynchronously, so steps wait with TestSupport.waitUntil on a started intent, a toast, a
 * fragment or isFinishing before asserting. A successful login is checked by looking the saved
 * access token up in the store and comparing uid and user tag with SPHelper.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.fragment.RegisterFragment;
import com.torvaro.mall.server.AccountApi;
import com.torvaro.mall.server.Store;
import com.torvaro.mall.utils.Md5;
import com.torvaro.mall.utils.SPHelper;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.controller.UMSocialService;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen (LoginDialogActivity with LoginFragment and the carousel). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Field initialisers run once per test method, so every test builds its own activity.
     */
    private final AccountApi api = TestSupport.server().module(AccountApi.class);
    private final Store store = TestSupport.server().store;
    private final LoginDialogActivity activity = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();

    @After
    public void signOut() {
        UMSocialService.testIdentity = null;
        Tencent.testIdentity = null;
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Intent waitStarted() {
        // peek leaves the intent queued so the following get can return it; polling with get would
        // consume it inside the wait.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void waitToast(String text) {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void knownPhoneGoesToCodeLogin() {
        // The spaced number must reach the next screen as 13900000001, so the app strips the
        // spaces before use.
        type(R.id.phoneView, "139 0000 0001");
        assertTrue(activity.findViewById(R.id.sendButton).isEnabled());
        activity.findViewById(R.id.sendButton).performClick();
        Intent next = waitStarted();
        assertEquals(GetDynamicPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000001", next.getStringExtra("mobile"));
    }

    @Test
    public void newPhoneRegisters() {
        type(R.id.phoneView, "139 1111 0001");
        activity.findViewById(R.id.sendButton).performClick();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.login_content) instanceof RegisterFragment);
        activity.findViewById(R.id.sendCodeView).performClick();
        // lastCode reads the code the server recorded for this phone; once it is non-null, the
        // send request has been handled.
        TestSupport.waitUntil(() -> api.lastCode("13911110001", "1") != null);
        String code = api.lastCode("13911110001", "1");
        // Picks a code that cannot match the real one: 000000, unless that is the real code, then
        // 111111.
        type(R.id.codeView, "000000".equals(code) ? "111111" : "000000");
        type(R.id.passwordView, "secret1");
        activity.findViewById(R.id.registerButton).performClick();
        // The wrong code must bring the server's error 1005 message and leave the dialog open.
        waitToast(ErrorCode.msg(1005));
        assertFalse(activity.isFinishing());

        type(R.id.codeView, code);
        activity.findViewById(R.id.registerButton).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        // Finishing with result code 2000 is the success signal these tests check after every
        // login path.
        assertEquals(2000, shadowOf(activity).getResultCode());
        Store.User u = store.userByToken(SPHelper.getAccess_token());
        assertEquals("13911110001", u.phone);
        // The store keeps Md5.md5s of the typed password, so the expected value is hashed the same
        // way.
        assertEquals(new Md5().md5s("secret1"), u.password);
        assertEquals(String.valueOf(u.uid), SPHelper.getUid());
        assertEquals(u.userTag, SPHelper.getUserTag());
    }

    @Test
    public void passwordLoginChecksPasswordAndWhiteList() {
        activity.findViewById(R.id.passwordLoginView).performClick();
        TestSupport.settle();
        type(R.id.phoneView, "13900000002");
        activity.findViewById(R.id.loginButton).performClick();
        // The empty-password toast is checked at once with no wait, so this check needs no server
        // round trip.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(R.id.passwordView, "123456");
        activity.findViewById(R.id.loginButton).performClick();
        // This number has a password, but it is refused with the white-list toast.
        waitToast("该账号不在白名单内");

        type(R.id.phoneView, "13900000001");
        type(R.id.passwordView, "654321");
        activity.findViewById(R.id.loginButton).performClick();
        waitToast(ErrorCode.msg(1004));
        // A failed password attempt must leave no access token saved.
        assertEquals("", SPHelper.getAccess_token());

        type(R.id.passwordView, "123456");
        activity.findViewById(R.id.loginButton).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(2000, shadowOf(activity).getResultCode());
        Store.User u = store.userByToken(SPHelper.getAccess_token());
        assertEquals("13900000001", u.phone);
        assertEquals(String.valueOf(u.uid), SPHelper.getUid());
        assertEquals(u.userTag, SPHelper.getUserTag());
    }

    @Test
    public void weiboLoginWithoutPhoneGoesToBinding() {
        Map<String, Object> wb = new HashMap<>();
        wb.put("uid", "5501");
        wb.put("access_token", "wb-token");
        // A Weibo identity with no bound phone must lead to BindPhoneActivity, carrying the bind
        // type and the Weibo uid.
        UMSocialService.testIdentity = wb;
        activity.findViewById(R.id.wbLoginView).performClick();
        Intent bind = waitStarted();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("weibo", bind.getStringExtra("bind_type"));
        assertEquals("5501", bind.getStringExtra("bind_id"));
    }

    @Test
    public void qqLoginOfBoundAccountLogsIn() throws Exception {
        Store.User u = store.createUser("13911110002");
        // The binding key is "qq:" plus the openid, so this maps the QQ identity to the new user
        // and the login completes without binding.
        api.bindings.put("qq:qq-login", u.uid);
        Tencent.testIdentity = new JSONObject().put("openid", "qq-login").put("nickname", "QQ用户");
        activity.findViewById(R.id.qqLoginView).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(2000, shadowOf(activity).getResultCode());
        assertEquals(u, store.userByToken(SPHelper.getAccess_token()));
        assertEquals(String.valueOf(u.uid), SPHelper.getUid());
    }

    @Test
    public void carouselShowsThreePages() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.loginPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // settle lets the page change commit its fragment before the lookup below.
        TestSupport.settle();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
        // how the third page's fragment is found.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.loginPager + ":2");
        assertEquals(activity.getString(R.string.str_login_info2), ((TextView) page.getView().findViewById(R.id.infoView)).getText().toString());
    }
}
