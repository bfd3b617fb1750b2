/*
 * This is the first step of setting a withdrawal password: request an SMS code for a phone number,
 * then go on once a code is typed. The code button posts mobile and type to
 * ApiDefine.KRAPI_SEND_VERIFY_CODE. Only a ret of 0 starts the 60-second countdown on that button.
 * An SMS content observer is registered in initView with the code field, and both the observer and
 * the timer are released in onDestroy. OK opens FetchPwdSettingEditActivity. When that screen
 * returns result 100, this one passes 100 on to its own caller and closes.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.torvaro.mall.bean.OtherLoginBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.observer.SmsContent;
import com.torvaro.mall.utils.TimeCount;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @Describe:设置支付密码类
 */
public class FetchPwdSettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

	/** 输入手机号 **/
	private EditText edit_phonenum;

	/** 验证码输入框 **/
	private EditText edit_verify_code;

	/** 注册验证码监听类 **/
	private SmsContent smsContent;

	/** 获取验证码倒计时 **/
	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_fetch_pwd_setting);

		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(FetchPwdSettingActivity.this);
		// The code is cleared on every resume, including the return from the edit step, so a used
		// code must be entered again.
		edit_verify_code.setText("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(FetchPwdSettingActivity.this);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		edit_phonenum = (EditText) findViewById(R.id.edit_phonenum);
		edit_verify_code = (EditText) findViewById(R.id.edit_verify_code);

		RelativeLayout rl_verify_code = (RelativeLayout) findViewById(R.id.rl_verify_code);
		RelativeLayout rl_phonenum = (RelativeLayout) findViewById(R.id.rl_phonenum);

		UIResize.setLinearResizeUINew3(rl_verify_code, 640, 90);
		UIResize.setLinearResizeUINew3(rl_phonenum, 640, 90);

		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		UIResize.setLinearResizeUINew3(btn_ok, 600, 80);
		btn_ok.setOnClickListener(this);

		Button btn_verify_code = (Button) findViewById(R.id.btn_verify_code);
		UIResize.setRelativeResizeUINew3(btn_verify_code, 200, 90);
		btn_verify_code.setOnClickListener(this);

		smsContent = new SmsContent(new Handler(), FetchPwdSettingActivity.this, edit_verify_code);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsContent);
		// The countdown runs 60000 ms with 1000 ms ticks, which is 60 ticks shown on the code
		// button.
		timeCount = new TimeCount(60000, 1000, btn_verify_code);// 构造CountDownTimer对象

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			String code = edit_verify_code.getText().toString();

			// OK requires only a non-empty code before it opens the next step.
			if (TextUtils.isEmpty(code)) {
				ToastUtils.makeText(FetchPwdSettingActivity.this,
						getResources().getString(R.string.str_fetch_password_verify_code_input)).show();
				return;
			}

			// The countdown is stopped so it does not keep ticking on the button while the next
			// step is open.
			timeCount.cancel();

			Intent intent = new Intent(FetchPwdSettingActivity.this, FetchPwdSettingEditActivity.class);
			startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			break;
		case R.id.btn_verify_code:
			getVerifyCode();
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cancel and unregister calls pair with the timer and observer created in initView.
		// Without them the observer would keep receiving SMS changes for a destroyed screen.
		timeCount.cancel();
		getContentResolver().unregisterContentObserver(smsContent);
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		String mobile = edit_phonenum.getText().toString();

		// An empty number stops before any request is made. The number's format is not checked.
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.makeText(FetchPwdSettingActivity.this,
					getResources().getString(R.string.str_fetch_password_telphone_input)).show();
			return;
		}

		sendRegisterCode(mobile);

	}

	/**
	 * 发送注册验证码请求
	 * 
	 * @param mobile
	 *            手机号
	 */
	private void sendRegisterCode(String mobile) {
		Map<String, String> params = new HashMap<>();
		params.put("mobile", mobile);
		params.put("type", "1");

		GsonRequestHelper helper = new GsonRequestHelper(FetchPwdSettingActivity.this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_SEND_VERIFY_CODE, OtherLoginBean.class, params, true, null);
		// A nonzero ret shows ErrorCode.msg(ret) and leaves the timer stopped, so the user can
		// request a code again right away.
		helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {

			@Override
			public void onSuccess(Object data) {
				if (data instanceof OtherLoginBean) {
					OtherLoginBean bean = (OtherLoginBean) data;
					if (bean != null) {
						int ret = bean.getRet();
						if (ret == 0) {
							ToastUtils.makeText(FetchPwdSettingActivity.this,
									getResources().getString(R.string.str_fetch_password_verify_code_send_success))
									.show();
							// The countdown starts only after the server reports that the code was
							// sent.
							timeCount.start();

						} else {
							ToastUtils.makeText(FetchPwdSettingActivity.this, ErrorCode.msg(ret)).show();
						}
					}
				}
			}

			@Override
			public void onError(VolleyError error) {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result 100 from the edit step is forwarded unchanged, so FetchAccountSecurityActivity's
		// test for 100 sees it. Any other result keeps this screen open.
		if (resultCode == 100) {
			setResult(100);
			this.finish();
		}
	}

}
