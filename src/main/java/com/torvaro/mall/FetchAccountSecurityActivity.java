/*
 * Shows whether a withdrawal password exists and lets the user either set one or change it.
 * onResume reads SPHelper.isHasSetFetchPwd() and enables exactly one of the two rows, so the set
 * row works only before a password exists and the modify row only after. Setting goes through
 * FetchPwdSettingActivity. When that chain returns result code 100 and the stored flag is now
 * true, onActivityResult shows a full-screen success dialog. Modifying opens LoginConfirmActivity
 * and waits for no result.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.UIResize;
import com.torvaro.mall.widget.ProfitIntroductionDialog;

/**
 * @Describe:提现账号与信息设置类
 */
public class FetchAccountSecurityActivity extends BaseAppCompatActivity {

	/** 设置提现密码 **/
	private RelativeLayout rl_fetch_pwd_setting;

	/** 修改提现密码 **/
	private RelativeLayout rl_fetch_pwd_modify;

	/** 已设置/可以设置提现密码 **/
	private TextView text_has_set_fetch_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_fetch_account_security);

		// init must run after setContentView, because every findViewById lookup reads the inflated
		// layout.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		setTitle(getResources().getString(R.string.str_account_security));

		rl_fetch_pwd_modify = (RelativeLayout) findViewById(R.id.rl_fetch_pwd_modify);
		UIResize.setLinearResizeUINew3(rl_fetch_pwd_modify, 640, 100);

		rl_fetch_pwd_setting = (RelativeLayout) findViewById(R.id.rl_fetch_pwd_setting);
		UIResize.setLinearResizeUINew3(rl_fetch_pwd_setting, 640, 100);

		text_has_set_fetch_pwd = (TextView) findViewById(R.id.text_has_set_fetch_pwd);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断是否设置过提现密码
		if (SPHelper.isHasSetFetchPwd()) {// 已设置
			text_has_set_fetch_pwd.setText(getResources().getString(R.string.str_has_set_fetch_pwd));
			rl_fetch_pwd_setting.setEnabled(false);
			rl_fetch_pwd_modify.setEnabled(true);
		} else {// 尚未设置
			text_has_set_fetch_pwd.setText(getResources().getString(R.string.str_has_no_set_fetch_pwd));
			rl_fetch_pwd_setting.setEnabled(true);
			rl_fetch_pwd_modify.setEnabled(false);
		}
	}

	/**
	 * 进入设置提现密码界面
	 */
	public void skipToFetchPwdSetting(View view) {
		// Request code 100 is passed here, but onActivityResult tests only the result code and
		// never this request code.
		Intent intent = new Intent(this, FetchPwdSettingActivity.class);
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	/**
	 * 进入修改提现密码界面
	 */
	public void skipToFetchPwdModify(View view) {
		Intent intent = new Intent(this, LoginConfirmActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 当设置提现密码取消后设置成未设置成功
	 * 
	 * @param view
	 */
	public void setFetchPwdNoSetting(View view) {
		// This only clears the stored flag. The rows keep their current enabled state until the
		// next onResume recomputes them.
		SPHelper.setHasSetFetchPwd(false);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes with the right-slide animation, so held-key
		// repeats are skipped. The super call still runs for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both tests are needed. Result 100 means the setting chain completed, and the flag
		// confirms the password was stored. Any other result, such as a back press that gives
		// RESULT_CANCELED, shows nothing.
		if (resultCode == 100 && SPHelper.isHasSetFetchPwd()) {
			showSettingSuccessDialog();
		}
	}

	/**
	 * 显示设置提现密码成功信息
	 */
	public void showSettingSuccessDialog() {
		final ProfitIntroductionDialog dlg = new ProfitIntroductionDialog(this, R.style.CustomDialog);
		dlg.show();

		dlg.setContent(getResources().getString(R.string.str_fetch_pwd_set_success));

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		// The window attributes are read after show() and set to the display's full width and
		// height, so the dialog covers the whole screen.
		WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
		p.width = d.getWidth();
		p.height = d.getHeight();
		dlg.getWindow().setAttributes(p);
	}
}
