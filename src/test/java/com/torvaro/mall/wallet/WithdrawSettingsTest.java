/*
 * Walks the withdraw password screens: setting a first password (phone code, then a six-digit
 * entry) and changing it (confirming the login password, then two matching entries). The last test
 * opens a FAQ answer. Each step builds the next activity from the Intent its parent started and
 * passes result code 100 back with receiveResult, so parents finish or show the success dialog in
 * the same order as on a device. SPHelper's has-set flag decides the security screen's label and
 * is checked after the first password is saved.
 */
package com.torvaro.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvaro.mall.FetchAccountSecurityActivity;
import com.torvaro.mall.FetchInstroducionActivity;
import com.torvaro.mall.FetchInstroducionDetailActivity;
import com.torvaro.mall.FetchPwdModifyActivity;
import com.torvaro.mall.FetchPwdSettingActivity;
import com.torvaro.mall.FetchPwdSettingEditActivity;
import com.torvaro.mall.LoginConfirmActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.server.Store;
import com.torvaro.mall.utils.Md5;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.widget.ProfitIntroductionDialog;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The withdraw password and the withdraw FAQ (the bank card is in MyEarningsTest). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawSettingsTest {

    /**
     * The password grid's first child is its EditText; setting that text enters the whole password
     * at once.
     */
    static void type(Activity a, int gridId, String text) {
        ((EditText) ((ViewGroup) a.findViewById(gridId)).getChildAt(0)).setText(text);
    }

    /**
     * Builds and sets up an activity from an Intent captured from the one before it.
     */
    static <T extends Activity> T start(Class<T> cls, Intent from) {
        return Robolectric.buildActivity(cls, from).setup().get();
    }

    @Test
    public void settingThePasswordNeedsACodeThenAPasswordAndReportsSuccess() {
        TestSupport.loginAs("13960000011");
        // Clearing the flag makes the security screen show "未设置" before the flow starts.
        SPHelper.setHasSetFetchPwd(false);
        FetchAccountSecurityActivity security = Robolectric.buildActivity(FetchAccountSecurityActivity.class).setup().get();
        assertEquals("未设置", ((TextView) security.findViewById(R.id.text_has_set_fetch_pwd)).getText().toString());
        security.findViewById(R.id.rl_fetch_pwd_setting).performClick();
        Intent toSetting = shadowOf(security).getNextStartedActivityForResult().intent;

        FetchPwdSettingActivity setting = start(FetchPwdSettingActivity.class, toSetting);
        ((EditText) setting.findViewById(R.id.edit_phonenum)).setText("13960000011");
        setting.findViewById(R.id.btn_verify_code).performClick();
        // The code request is answered asynchronously, so the wait keeps its toast from being
        // confused with the empty-code toast that follows.
        TestSupport.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        setting.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) setting.findViewById(R.id.edit_verify_code)).setText("1234");
        // With a code filled in, OK moves on to the password entry screen, started for a result.
        setting.findViewById(R.id.btn_ok).performClick();
        Intent toEdit = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(FetchPwdSettingEditActivity.class.getName(), toEdit.getComponent().getClassName());

        FetchPwdSettingEditActivity edit = start(FetchPwdSettingEditActivity.class, toEdit);
        edit.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入提现密码", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.gpv_password, "123456");
        edit.findViewById(R.id.btn_ok).performClick();
        assertTrue(SPHelper.isHasSetFetchPwd());
        assertEquals(100, shadowOf(edit).getResultCode());

        // The edit screen's 100 makes the setting screen finish. Passing the setting screen's
        // result on makes the security screen show the success dialog.
        shadowOf(setting).receiveResult(toEdit, 100, null);
        assertTrue(setting.isFinishing());
        shadowOf(security).receiveResult(toSetting, shadowOf(setting).getResultCode(), null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProfitIntroductionDialog);
        assertEquals("提现密码设置成功，请牢记您的提现密码",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_content)).getText().toString());
    }

    @Test
    public void changingThePasswordConfirmsTheLoginAndBothEntries() {
        Store.User u = TestSupport.loginAs("13960000012");
        // The stored login password is the Md5 of "654321", so the confirm screen rejects "000000"
        // with ErrorCode 1004's message and accepts "654321".
        u.password = new Md5().md5s("654321");
        SPHelper.setHasSetFetchPwd(true);
        FetchAccountSecurityActivity security = Robolectric.buildActivity(FetchAccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.rl_fetch_pwd_modify).performClick();
        LoginConfirmActivity confirm = start(LoginConfirmActivity.class, shadowOf(security).getNextStartedActivity());
        ((EditText) confirm.findViewById(R.id.edit_username)).setText("13960000012");
        ((EditText) confirm.findViewById(R.id.edit_pwd)).setText("000000");
        confirm.findViewById(R.id.btn_next_step).performClick();
        TestSupport.waitUntil(() -> ErrorCode.msg(1004).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) confirm.findViewById(R.id.edit_pwd)).setText("654321");
        // A correct login starts the modify screen only after the server answers, hence the wait
        // on peekNextStartedActivity.
        confirm.findViewById(R.id.btn_next_step).performClick();
        TestSupport.waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent toModify = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(FetchPwdModifyActivity.class.getName(), toModify.getComponent().getClassName());

        FetchPwdModifyActivity modify = start(FetchPwdModifyActivity.class, toModify);
        type(modify, R.id.gpv_new, "111111");
        // Different entries give a toast and keep the screen open. Matching entries end it with
        // result 100, which makes the confirm screen finish.
        type(modify, R.id.gpv_new_confirm, "222222");
        modify.findViewById(R.id.btn_ok).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        type(modify, R.id.gpv_new_confirm, "111111");
        modify.findViewById(R.id.btn_ok).performClick();
        assertEquals(100, shadowOf(modify).getResultCode());
        shadowOf(confirm).receiveResult(toModify, 100, null);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void theFaqOpensEachAnswer() {
        // The FAQ needs no login. The clicked entry decides the detail screen's title and the
        // start of its text.
        FetchInstroducionActivity a = Robolectric.buildActivity(FetchInstroducionActivity.class).setup().get();
        a.findViewById(R.id.ll_add_share_person).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        FetchInstroducionDetailActivity d = start(FetchInstroducionDetailActivity.class, detail);
        assertEquals("如何添加我的分享人", d.getSupportActionBar().getTitle().toString());
        assertTrue(((TextView) d.findViewById(R.id.text_content)).getText().toString().startsWith("好友通过您分享的链接"));
    }
}
