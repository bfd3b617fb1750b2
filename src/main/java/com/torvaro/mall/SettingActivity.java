/*
 * Logging out sends the current token to LogoutTask. Whatever result it reports, the local token
 * and both binding flags are then cleared, MainActivity opens with extra index 0, and this screen
 * closes.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.LogoutTask;
import com.torvaro.mall.utils.SPHelper;

/**
 * 设置: log out. The session ends on the server and here, and the app goes back to MainActivity.
 */
public class SettingActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
	}

	/** 退出登录 */
	public void logoutClick(View view) {
		new LogoutTask(new Callback<Object>() {
			@Override
			public void onFinish(Object result) {
				// Cleared only after the task reports back; the token sent to the server was read
				// when execute was called.
				SPHelper.setAccess_token("");
				// 清空qq, 微信的绑定状态
				SPHelper.setIsQqBinded(false);
				SPHelper.setIsWxBinded(false);
				Intent intent = new Intent(SettingActivity.this, MainActivity.class);
				intent.putExtra("index", 0);
				startActivity(intent);
				finish();
			}
		}, this, true).execute(SPHelper.getAccess_token());
	}
}
