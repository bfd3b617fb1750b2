/*
 * Verifies the phone number received in the "phone" extra and binds it to the account. onCreate
 * requests a verification code at once, and a successful send starts a 60-second countdown on the
 * shared handler that keeps the resend control disabled. loginClick submits the typed code along
 * with the bind extras and an optional nickname and hashed password. The activity itself receives
 * that response in onSuccess, which on ret 0 stores the returned session values in SPHelper and
 * opens MainActivity. Queued handler callbacks are cleared in onDestroy, so the countdown stops
 * with the screen.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.torvaro.mall.bean.RegisterBean;
import com.torvaro.mall.bean.SendCodeBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.Md5;
import com.torvaro.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

/*绑定手机号码*/
public class BindPhoneCodeActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener, TextWatcher {
    private TextView sendInfoView;
    private EditText codeView;
    private Button loginButton;

    private EditText nickNameView, passwordView;
    private LinearLayout hidenView;

    /**
     * Hidden in onCreate and shown only when the bind response returns ret 1009 or 1005.
     */
    private View callView;
    private String phoneNumber;

    private TextView sendCodeView;

    /**
     * The handler and timeCount are shared by sendLoginCode's success branch and
     * timeCountRunnable; timeCount holds the seconds left before a resend is allowed.
     */
    private Handler handler = new Handler();
    private int timeCount = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_code);
        handler.removeCallbacksAndMessages(null);
        if (getIntent().getExtras() != null) {
            phoneNumber = getIntent().getExtras().getString("phone");
        }
        sendInfoView = (TextView) findViewById(R.id.sendInfoView);
        // Left blank until a send succeeds, when it receives the formatted message containing
        // phoneNumber.
        sendInfoView.setText(null);
        codeView = (EditText) findViewById(R.id.codeView);
        codeView.addTextChangedListener(this);
        loginButton = (Button) findViewById(R.id.loginButton);
        sendCodeView = (TextView) findViewById(R.id.sendCodeView);

        // Requests a code as soon as the screen opens; the response listener touches only
        // sendInfoView and sendCodeView, both already bound above.
        sendLoginCode(phoneNumber);
        nickNameView = (EditText) findViewById(R.id.nick_name_view);
        passwordView = (EditText) findViewById(R.id.passwordView);
        hidenView = (LinearLayout) findViewById(R.id.hidenView);
        callView = findViewById(R.id.callView);
        callView.setVisibility(View.GONE);
        IncidentRecordUtils.recordIncidentNew(this, "1", "46");
    }

    public void loginClick(View view) {
        IncidentRecordUtils.recordIncidentNew(this, "11", "59.2.1");
        // The code is sent as typed, without trimming; loginButton is enabled only while its
        // trimmed text is non-empty.
        doDynamicLogin(phoneNumber, codeView.getText().toString());
    }

    //发送动态登录的验证码
    private void sendLoginCode(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "2");
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        // Uses its own anonymous listener rather than the activity, so send-code responses never
        // reach the activity's onSuccess, which handles only the bind response.
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE, SendCodeBean.class,
                params, true, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof SendCodeBean) {
                    SendCodeBean sendCodeBean = (SendCodeBean) data;
                    if (sendCodeBean.getRet() == 0) {
                        String tips = String.format(getString(R.string.str_login_send_code_to), phoneNumber);
                        sendInfoView.setText(tips);
                        //倒计时
                        sendCodeView.setEnabled(false);
                        // Reset on every successful send. The runnable is posted immediately and
                        // decrements before displaying, so it shows "59s" first, "1s" about 58
                        // seconds later, and the resend text a second after that.
                        timeCount = 60;
                        handler.post(timeCountRunnable);

                    } else {
                        // For a non-zero ret, resend becomes available again at once and the
                        // server's message is shown.
                        sendCodeView.setEnabled(true);
                        sendCodeView.setText(getText(R.string.str_send_again));
                        Toast.makeText(BindPhoneCodeActivity.this, sendCodeBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure re-enables resend without showing any message.
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
            }
        });
    }

    public void setClick(View view) {
        // Uses the clicked view's activated state as the flag that toggles the optional nickname
        // and password section.
        if (view.isActivated()) {
            view.setActivated(false);
            hidenView.setVisibility(View.GONE);
        } else {
            view.setActivated(true);
            hidenView.setVisibility(View.VISIBLE);
        }
    }

    //登录验证
    private void doDynamicLogin(String mobile, String dynamic_password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", dynamic_password);
        // These are the extras BindPhoneActivity copied from its own intent.
        params.put("bind_type", getIntent().getExtras().getString("bind_type"));
        params.put("bind_id", getIntent().getExtras().getString("bind_id"));
        params.put("bind_hash", getIntent().getExtras().getString("bind_hash"));
        params.put("user_device", IncidentRecordUtils.getUserDevice(this));
        // tuiguangma is added only when it is non-empty.
        if (!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())) {
            params.put("tuiguangma", IncidentRecordUtils.getTuiguangma());
        }
        // The nickname is included only when it is non-blank after trimming, but the untrimmed
        // text is what gets sent.
        if (nickNameView.getText().toString().trim().length() > 0) {
            params.put("nickname", nickNameView.getText().toString());
        }
        if (passwordView.getText().toString().trim().length() > 0) {
            // Only the Md5.md5s hash of the password goes into the request, never the plain text.
            params.put("password", new Md5().md5s(passwordView.getText().toString()));
        }
        LogUtils.e("TAG", "mobile = " + mobile);
        // The stored access_token goes with the request; on ret 0 it is replaced by the token the
        // response returns.
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_BIND_MOBILE, RegisterBean.class, params, true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }


    public void sendClick(View view) {
        // Blanks and disables the control while the request is in flight; sendLoginCode's
        // callbacks then either start the countdown or restore the resend text.
        sendCodeView.setEnabled(false);
        sendCodeView.setText(null);
        sendLoginCode(phoneNumber);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a non-blank code enables loginButton, so input such as "  " keeps it disabled.
        if (s.toString().trim().length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Each run decrements the counter, then either shows the remaining seconds and reschedules
     * itself one second later, or at zero restores the resend control.
     */
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            timeCount--;
            if (timeCount > 0) {
                sendCodeView.setText(timeCount + "s");
                handler.postDelayed(this, 1000);
            } else {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
            }
        }
    };

    /**
     * A failed bind request leaves the screen unchanged and shows no message.
     */
    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object data) {
        if (data != null && data instanceof RegisterBean) {
            RegisterBean registerBean = (RegisterBean) data;
            // Session values are saved before MyActivityManager's finishAllActivity runs and
            // MainActivity starts, so the new screen sees the new token and uid.
            if (registerBean.getRet() == 0) {
                IncidentRecordUtils.recordIncidentNew(this, "10", "46.1.1");
                SPHelper.setAccess_token(registerBean.getData().getAccess_token());
                SPHelper.setUid(registerBean.getData().getUser_id());
                SPHelper.setUserTag(registerBean.getData().getUser_tag());
                SPHelper.setIntValue("auth_type", registerBean.getData().auth_type);
                if (!TextUtils.isEmpty(registerBean.getData().getMsg())) {
                    Toast.makeText(this, registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                }
                MyActivityManager.getInstance().finishAllActivity();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (registerBean.getRet() == 1009 || registerBean.getRet() == 1005) {
                callView.setVisibility(View.VISIBLE);
                Toast.makeText(this, registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showClick(View view) {
        if (view.isActivated()) {
            view.setActivated(false);
            // Switches between masked and visible password input, and the cursor is moved back to
            // the end of the text afterward.
            passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            view.setActivated(true);
            passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        Selection.setSelection(passwordView.getText(), passwordView.getText().toString().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown run so it cannot touch views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
