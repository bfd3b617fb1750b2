/*
 * Lets the user enter a new withdrawal password twice in grid password fields and reports success
 * to the caller. Layout heights are scaled before any input through AdapterUtils.getImageHeight,
 * using SPHelper.getScaleRate_W(). Pressing OK checks that both entries are non-empty and equal,
 * then shows a success toast, returns result code 100 and closes. The OnResponseListener callbacks
 * turn the ret code of a received OtherLoginBean into a toast.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.jungly.gridpasswordview.GridPasswordView;
import com.torvaro.mall.bean.OtherLoginBean;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.AdapterUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @Describe:修改支付密码类
 */
public class FetchPwdModifyActivity extends BaseAppCompatActivity implements View.OnClickListener,
		GsonRequestHelper.OnResponseListener {

	/** 新密码输入框 **/
	private GridPasswordView gpv_new;

	/** 再次输入新密码输入框 **/
	private GridPasswordView gpv_new_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_password_modify);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(FetchPwdModifyActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(FetchPwdModifyActivity.this);

	}

	/**
	 * 初始化
	 */
	private void initView() {
		LinearLayout layout_bg = (LinearLayout) findViewById(R.id.layout_bg);
		// Each height is a base value scaled by the stored width rate. The base is 478 for the
		// background and 80 for the button and both password fields.
		layout_bg.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 478);

		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_ok.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 80);

		gpv_new = (GridPasswordView) findViewById(R.id.gpv_new);

		gpv_new_confirm = (GridPasswordView) findViewById(R.id.gpv_new_confirm);

		gpv_new.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 80);
		gpv_new_confirm.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 80);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			String pwd_new = gpv_new.getPassWord();
			String pwd_new_confirm = gpv_new_confirm.getPassWord();

			// Empty checks come first, so a blank field gets its own message before any
			// comparison.
			if (TextUtils.isEmpty(pwd_new)) {
				ToastUtils.makeText(FetchPwdModifyActivity.this,
						getResources().getString(R.string.str_fetch_new_password_input)).show();
				return;
			}
			if (TextUtils.isEmpty(pwd_new_confirm)) {
				ToastUtils.makeText(FetchPwdModifyActivity.this,
						getResources().getString(R.string.str_fetch_confirm_new_password_input)).show();
				return;
			}

			// An exact string comparison, so entries that differ in any digit or in length stop
			// here with the mismatch toast.
			if (!pwd_new.equals(pwd_new_confirm)) {
				ToastUtils.makeText(FetchPwdModifyActivity.this,
						getResources().getString(R.string.str_fetch_different_two_password)).show();
				return;
			}

			ToastUtils.makeText(FetchPwdModifyActivity.this,
					getResources().getString(R.string.str_fetch_password_modify_success)).show();
			// Only the result code goes back to the caller. The new password is not placed in any
			// intent.
			setResult(100);
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onError(VolleyError error) {

	}

	@Override
	public void onSuccess(Object data) {
		// Null and any response that is not an OtherLoginBean are ignored.
		if (data != null && data instanceof OtherLoginBean) {
			OtherLoginBean bean = (OtherLoginBean) data;
			int ret = bean.getRet();
			// ret 0 and ret 9000 each get a fixed message. Every other code is turned into text by
			// ErrorCode.msg.
			if (ret == 0) {
				ToastUtils.makeText(FetchPwdModifyActivity.this, "登录成功").show();
			} else if (ret == 9000) {
				ToastUtils.makeText(FetchPwdModifyActivity.this, "该账号不在白名单内").show();
			} else {
				ToastUtils.makeText(FetchPwdModifyActivity.this, ErrorCode.msg(ret)).show();
			}
		}
	}
}
