/*
 * Resets the account password by phone. The user enters an 11-character number, requests a
 * verification code, types the code and a new password of at least 6 characters, and submits.
 * Three text watchers keep the complete button enabled only while all three inputs meet those
 * limits, and the send button only while the number has 11 characters. A successful code request
 * starts a countdown on the main-thread Handler. When it ends, the user can first ask for a voice
 * code and, after that countdown too, gets a link that dials a service number. A successful reset
 * stores the returned session values in SPHelper, then isJump picks where to go before this screen
 * closes.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.torvaro.mall.bean.HomeDialogBean;
import com.torvaro.mall.bean.RegisterBean;
import com.torvaro.mall.bean.SendCodeBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.ContentUtil;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.Md5;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.UrlJumpUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener {
    private EditText mobileView;

    private EditText verifyCodeView;

    private EditText passwordView;
    /**
     * Drives the countdown on the thread that created the activity; its callbacks are cleared
     * before each new countdown, so two never run at once.
     */
    private Handler handler=new Handler();
    /**
     * Seconds left on the countdown; reset to 60 each time a code request succeeds.
     */
    private int timeCount = 60;
    private TextView sendCodeView;
    /**
     * Its tag, set in showTTs or at the end of the countdown, selects the action in sendFailClick:
     * 0 asks for a voice code, 1 dials the service number.
     */
    private TextView sendCodeFailView;
    private TextView completeView;

    /**
     * Becomes true on the first tap of the voice-code link and is never reset, so later taps on
     * the send button also request voice codes.
     */
    private boolean isTTsCode=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        setTitle(R.string.str_forget_password);
//        回执码
        sendCodeView=(TextView) findViewById(R.id.sendCodeView);
        // Stays disabled until the mobile watcher counts 11 characters, for example from the
        // prefilled number set at the end of onCreate.
        sendCodeView.setEnabled(false);
//       语音验证码
        sendCodeFailView=(TextView) findViewById(R.id.sendCodeFailView);
        sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_get_mobile_code)));

        completeView=(TextView) findViewById(R.id.completeView);
        mobileView= (EditText) findViewById(R.id.mobileView);
        mobileView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing the number enables complete only if the code is already non-empty and the
                // password has at least 6 characters; any length other than 11 disables both
                // buttons.
                String inputContent = ContentUtil.deleteSpace(s.toString());
                if (inputContent.length() == 11 ) {
                    sendCodeView.setEnabled(true);
                    String vcode = ContentUtil.deleteSpace(verifyCodeView.getText().toString());
                    if (vcode.length() > 0 && passwordView.getText().toString().length()>=6) {
                        completeView.setEnabled(true);
                    }
                } else {
                    completeView.setEnabled(false);
                    sendCodeView.setEnabled(false);
                }
            }
        });

        verifyCodeView=(EditText) findViewById(R.id.verifyCodeView);
        verifyCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code needs only one non-blank character. The other two fields are checked
                // again here because any of the three watchers may be the last one to change.
                if (s.toString().trim().length() > 0) {
                    String phone = ContentUtil.deleteSpace(mobileView.getText().toString());
                    if (phone.length() == 11 && passwordView.getText().toString().length()>=6) {
                        completeView.setEnabled(true);
                    }
                } else {
                    completeView.setEnabled(false);
                }
            }
        });

        passwordView=(EditText) findViewById(R.id.passwordView);
        passwordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pass = passwordView.getText().toString();
                // Length counts raw characters with no trimming, so six spaces pass this check.
                if (pass.length() >= 6) {
                    String phone = ContentUtil.deleteSpace(mobileView.getText().toString());
                    if (phone.length() == 11 && verifyCodeView.getText().toString().trim().length() > 0) {
                        completeView.setEnabled(true);
                    }
                } else {
                    completeView.setEnabled(false);
                }
            }
        });
        // The prefilled number is set once all the watchers are in place, so it enables the send button.
        mobileView.setText(getIntent().getStringExtra("mobile"));
    }

    /**
     * Requests a voice code once isTTsCode is set, otherwise an SMS code.
     */
    public void sendCodeClick(View view) {
        String mobile = ContentUtil.deleteSpace(mobileView.getText().toString());
        sendLoginCode(mobile,isTTsCode);
    }


    /**
     * Requests a verification code. With isTts it adds is_tts=1 and logs a different event id.
     * The button stays disabled until the request fails or the countdown ends.
     */
    private void sendLoginCode(String mobile, Boolean isTts) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type","5");
        if (isTts) {
            IncidentRecordUtils.recordIncidentNew(ForgetPasswordActivity.this, "2", "1.1.7");
            params.put("is_tts","1");
        } else {
            IncidentRecordUtils.recordIncidentNew(ForgetPasswordActivity.this, "2", "51.1.1");
        }
        // The button is disabled at once, so repeated taps can't send a second request while this
        // one is pending.
        sendCodeView.setText(R.string.str_send_code);
        sendCodeView.setEnabled(false);
        GsonRequestHelper helper=new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE, SendCodeBean.class,params, true,null);
        sendCodeView.setText(R.string.str_send_code);
        sendCodeView.setEnabled(false);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(R.string.str_send_again);
            }
            @Override
            public void onSuccess(Object o) {
                // Only a ret of 0 starts the countdown; any other ret re-enables the button and
                // shows the message from the response data.
                if (o!=null &&o instanceof SendCodeBean){
                    SendCodeBean bean = (SendCodeBean) o;
                    if(bean.getRet()==0){
                        sendCodeView.setText(timeCount + "s");
                        sendCodeView.setEnabled(false);
                        // timeCount is reset before the runnable is posted, and the runnable
                        // decrements before it displays, so its first run shows 59s.
                        timeCount = 60;
                        // Clearing pending callbacks stops an older countdown, so a new success
                        // restarts from 60 instead of running two timers.
                        handler.removeCallbacksAndMessages(null);
                        handler.post(timeCountRunnable);
                    }else{
                        sendCodeView.setEnabled(true);
                        sendCodeView.setText(getText(R.string.str_send_again));
                        Toast.makeText(ForgetPasswordActivity.this,bean.getData().getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void sendFailClick(View view) {
        // The tag is unboxed to int, so the view must carry a tag from showTTs or the countdown
        // before it is clicked.
        int tag = (int) view.getTag();
        isTTsCode=true;
        if (tag == 0) {
            // The link is cleared and disabled while the voice request is pending, so it can't be
            // tapped twice.
            sendCodeFailView.setText("");
            sendCodeFailView.setEnabled(false);
            String mobile = ContentUtil.deleteSpace(mobileView.getText().toString());
            if(mobile.length()!=11){
                Toast.makeText(ForgetPasswordActivity.this,"手机号格式错误",Toast.LENGTH_SHORT).show();
                // No code is pending, so the link is shown again for another try.
                sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_get_mobile_code)));
                sendCodeFailView.setEnabled(true);
            }else{
                sendLoginCode(mobile,isTTsCode);
            }
        } else if (tag == 1) {
            try {
                // ACTION_CALL needs the call-phone permission. Without it, startActivity throws
                // SecurityException, which is caught here so the screen stays open; the event is
                // logged before the call is attempted.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                IncidentRecordUtils.recordIncidentNew(ForgetPasswordActivity.this, "2", "1.1.6");
                startActivity(intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs once a second and decrements before it checks. From 60 it shows 59s down to 1s and
     * reaches 0 on the 60th run, about 59 seconds after the first. At 0 it re-enables the send
     * button and moves the help link one step on: first it reveals the voice-code offer if the
     * link is still hidden, then, once a voice code has been requested, it shows the call-service
     * link with tag 1.
     */
    private  Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            timeCount--;
            if (timeCount > 0) {
                sendCodeView.setText(timeCount + "s");
                handler.postDelayed(this, 1000);
            } else {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
                if(sendCodeFailView.getVisibility()==View.GONE){
                    showTTs();
                }else{
                    if(isTTsCode){
                        sendCodeFailView.setTag(1);
                        sendCodeFailView.setEnabled(true);
                        sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_call_service)));
                    }
                }
            }
        }
    };



    /**
     * The response goes to this activity's own onSuccess and onError, unlike the code request,
     * which uses an inner listener.
     */
    private void modifyPwdByPhone(String mobile, String password, String verifyCode) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("verify_code", verifyCode);
        GsonRequestHelper helper=new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_MODIFY_PWD_BY_PHONE,RegisterBean.class,params,true,null);
        helper.setOnResponseListener(this);
    }

    public void completeClick(View view) {
        IncidentRecordUtils.recordIncidentNew(ForgetPasswordActivity.this, "2", "52.1.1");
       // The password is hashed with Md5.md5s before sending; the number passes through
       // deleteSpace, but the code is sent exactly as typed.
       modifyPwdByPhone(ContentUtil.deleteSpace(mobileView.getText().toString()), new Md5().md5s(passwordView.getText().toString()), verifyCodeView.getText().toString());
    }

    /**
     * A failed reset request shows nothing; the inputs stay as they are, so the user can tap
     * complete again.
     */
    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object o) {
        if(o!=null&&o instanceof RegisterBean){
            RegisterBean bean= (RegisterBean) o;
            // On ret 0 the returned token, user id, tag and auth_type replace the stored session,
            // so the user is logged in before isJump runs.
            if(bean.getRet()==0){
                SPHelper.setAccess_token(bean.getData().getAccess_token());
                SPHelper.setUid(bean.getData().getUser_id());
                SPHelper.setUserTag(bean.getData().getUser_tag());
                SPHelper.setIntValue("auth_type", bean.getData().auth_type);
                isJump();
            }else{
                if( !TextUtils.isEmpty(bean.getData().getMsg())){
                    Toast.makeText(ForgetPasswordActivity.this,bean.getData().getMsg(),Toast.LENGTH_SHORT).show();
                }
                // Besides the message toast, ret 1005 or 1009 reveals the voice-code link without
                // waiting for the countdown; showTTs does nothing if the link is already visible.
                if(bean.getRet()==1005||bean.getRet()==1009){
                    showTTs();
                }
            }

        }
    }



    /**
     * Acts only while the link is GONE, so it never overwrites a tag-1 call link already on
     * screen.
     */
    private void showTTs(){
        if(sendCodeFailView.getVisibility()==View.GONE){
            sendCodeFailView.setVisibility(View.VISIBLE);
            sendCodeFailView.setTag(0);
            sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_get_mobile_code)));
        }
    }

    /**
     * Opens the returned jump_url if there is one. Every outcome, error included, starts
     * LoginDialogActivity with finish=true and closes this screen.
     */
    private void isJump(){
        Map<String, String> body = new HashMap<>();
        body.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_HOME_GIFT, HomeDialogBean.class, body, true,null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                Intent intent=new Intent(ForgetPasswordActivity.this,LoginDialogActivity.class);
                intent.putExtra("finish",true);
                startActivity(intent);
                finish();
            }
            @Override
            public void onSuccess(Object result) {
                HomeDialogBean dialogBean = (HomeDialogBean) result;
                // A null result or null data skips the URL jump but still opens
                // LoginDialogActivity; a non-empty jump_url is opened first, before the dialog
                // screen is started.
                if(dialogBean!=null&&dialogBean.getData()!=null){
                        if(!TextUtils.isEmpty(dialogBean.getData().jump_url)){
                            UrlJumpUtils.urlJump(ForgetPasswordActivity.this,dialogBean.getData().jump_url);
                        }
                        Intent intent=new Intent(ForgetPasswordActivity.this,LoginDialogActivity.class);
                        intent.putExtra("finish",true);
                        startActivity(intent);
                        finish();
                }else{
                    Intent intent=new Intent(ForgetPasswordActivity.this,LoginDialogActivity.class);
                    intent.putExtra("finish",true);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
