/*
 * Robolectric tests that drive the account screens end to end against TestSupport's in-process
 * server. They type into views, click, and then poll with TestSupport.waitUntil for toasts,
 * started activities or server state. The server's Store and AccountApi confirm the outcome. Each
 * next screen is built from the Intent the previous one started, so the flow follows real
 * navigation. The WeChat identity is injected through UMSocialService.testIdentity and cleared
 * after every test so it cannot reach the next one.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.server.AccountApi;
import com.torvaro.mall.server.Store;
import com.torvaro.mall.utils.Md5;
import com.torvaro.mall.utils.SPHelper;
import com.umeng.socialize.controller.UMSocialService;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone, resetting the password, one-time password login and the nickname. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Both come from the shared test server: api exposes sent codes and third-party bindings, and
     * store holds the users.
     */
    private final AccountApi api = TestSupport.server().module(AccountApi.class);
    private final Store store = TestSupport.server().store;

    @After
    public void signOut() {
        UMSocialService.testIdentity = null;
    }

    /**
     * Replaces the whole field text, which fires the text watchers a screen may use to enable its
     * buttons.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits for the next start request, then takes it off the queue so a later call sees only
     * newer starts; the test fails if a different class was started.
     */
    private static Intent waitStarted(Activity a, Class<?> cls) {
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void wechatUserBindsPhone() {
        LoginDialogActivity login = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
        // Makes the social login return this openid without any network, and the test expects that
        // to lead to the bind screen.
        UMSocialService.testIdentity = Collections.singletonMap("openid", "wx-bind");
        login.findViewById(R.id.wxLoginView).performClick();
        Intent bindIntent = waitStarted(login, BindPhoneActivity.class);

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
        // Typed with spaces; the wait below expects the code screen to show the bare digits.
        type(bind, R.id.phoneView, "139 4444 0004");
        bind.findViewById(R.id.sendButton).performClick();
        Intent codeIntent = waitStarted(bind, BindPhoneCodeActivity.class);

        BindPhoneCodeActivity code = Robolectric.buildActivity(BindPhoneCodeActivity.class, codeIntent).setup().get();
        TextView info = (TextView) code.findViewById(R.id.sendInfoView);
        // Waiting for the number also ensures the code was sent before it is read from the api.
        TestSupport.waitUntil(() -> info.getText().toString().contains("13944440004"));
        String sms = api.lastCode("13944440004", "2");
        // Chooses a code that surely differs from the real one: 000000, or 111111 when the real
        // code is 000000.
        type(code, R.id.codeView, "000000".equals(sms) ? "111111" : "000000");
        code.loginClick(null);
        TestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, code.findViewById(R.id.callView).getVisibility());

        type(code, R.id.codeView, sms);
        type(code, R.id.nick_name_view, "绑定用户");
        code.loginClick(null);
        waitStarted(code, MainActivity.class);
        Store.User u = store.userByPhone("13944440004");
        // The binding key joins platform and openid and must map to the uid of the user created
        // for the phone.
        assertEquals(Integer.valueOf(u.uid), api.bindings.get("weixin:wx-bind"));
        assertEquals("绑定用户", u.nickname);
        // The stored access token must resolve to this same user, which shows the app signed in as
        // them.
        assertEquals(u, store.userByToken(SPHelper.getAccess_token()));
    }

    @Test
    public void forgottenPasswordIsReset() {
        // The user starts with a known MD5 password, so the reset's change to the hash can be
        // checked.
        Store.User u = store.createUser("13955550005");
        u.password = new Md5().md5s("oldpass");
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("mobile", "139 5555 0005")).setup().get();
        View send = a.findViewById(R.id.sendCodeView);
        // The mobile extra fills in the phone, so sending is enabled straight away.
        assertTrue(send.isEnabled());
        send.performClick();
        TestSupport.waitUntil(() -> api.lastCode("13955550005", "5") != null);
        type(a, R.id.verifyCodeView, api.lastCode("13955550005", "5"));
        type(a, R.id.passwordView, "newpass1");
        assertTrue(a.findViewById(R.id.completeView).isEnabled());
        a.findViewById(R.id.completeView).performClick();
        // Success returns to login with finish=true, and the stored hash must then match the new
        // password.
        Intent back = waitStarted(a, LoginDialogActivity.class);
        assertTrue(back.getBooleanExtra("finish", false));
        assertEquals(new Md5().md5s("newpass1"), u.password);
        assertEquals(u, store.userByToken(SPHelper.getAccess_token()));
    }

    @Test
    public void resetOfUnknownPhoneIsRefused() {
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("mobile", "13955550099")).setup().get();
        a.findViewById(R.id.sendCodeView).performClick();
        TestSupport.waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The send button must be enabled again after the refusal so the user can retry.
        assertTrue(a.findViewById(R.id.sendCodeView).isEnabled());
    }

    @Test
    public void oneTimePasswordLoginThenNickname() {
        GetDynamicPasswordActivity a = Robolectric.buildActivity(GetDynamicPasswordActivity.class,
                new Intent().putExtra("mobile", "13966660006")).setup().get();
        assertTrue(a.findViewById(R.id.btn_login).isEnabled());
        a.findViewById(R.id.btn_dynamic_pwd).performClick();
        TestSupport.waitUntil(() -> "验证码发送成功 ".equals(ShadowToast.getTextOfLatestToast()));
        String sms = api.lastCode("13966660006", "3");
        type(a, R.id.edit_dynamic_pwd, "000000".equals(sms) ? "111111" : "000000");
        a.findViewById(R.id.btn_login).performClick();
        // A wrong code must show the message ErrorCode.msg maps 1005 to.
        TestSupport.waitUntil(() -> ErrorCode.msg(1005).equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.edit_dynamic_pwd, sms);
        type(a, R.id.edit_new_pwd, "mypass1");
        a.findViewById(R.id.btn_login).performClick();
        // The right code plus a new password leads to the nickname screen and stores the MD5 of
        // mypass1.
        Intent nick = waitStarted(a, NicknameActivity.class);
        Store.User u = store.userByPhone("13966660006");
        assertEquals(new Md5().md5s("mypass1"), u.password);

        NicknameActivity n = Robolectric.buildActivity(NicknameActivity.class, nick).setup().get();
        n.findViewById(R.id.btn_save).performClick();
        // Checked without waiting, because the empty-name check runs on the click itself.
        assertEquals("请输入你的昵称", ShadowToast.getTextOfLatestToast());
        type(n, R.id.edit_user_name, "新用户");
        n.findViewById(R.id.btn_save).performClick();
        waitStarted(n, MainActivity.class);
        assertEquals("新用户", u.nickname);
    }

    @Test
    public void oneTimePasswordLoginWithNicknameGoesHome() {
        GetDynamicPasswordActivity a = Robolectric.buildActivity(GetDynamicPasswordActivity.class,
                new Intent().putExtra("mobile", "13900000001")).setup().get();
        a.findViewById(R.id.btn_dynamic_pwd).performClick();
        TestSupport.waitUntil(() -> "验证码发送成功 ".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.edit_dynamic_pwd, api.lastCode("13900000001", "3"));
        a.findViewById(R.id.btn_login).performClick();
        // This phone goes straight to the main screen without the nickname step, and the stored
        // site id is then 1.
        waitStarted(a, MainActivity.class);
        assertEquals("1", SPHelper.getSite_id());
    }
}
