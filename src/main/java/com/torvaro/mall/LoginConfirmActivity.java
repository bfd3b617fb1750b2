/*
 * Handles password login for a confirmation step. The user's mobile and MD5-hashed password are
 * posted along with the app's state info. On success it opens FetchPwdModifyActivity for a result.
 * It closes itself when that activity returns result code 100. Umeng page tracking is started in
 * onResume and ended in onPause.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.torvaro.mall.bean.OtherLoginBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.utils.Md5;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginConfirmActivity extends BaseAppCompatActivity implements View.OnClickListener,GsonRequestHelper.OnResponseListener{
	
	private EditText edit_username,edit_pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_login_confirm);
		initLoginView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Paired with onPageEnd in onPause under the same page label. A start without its matching
        // end would leave the page session open.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
        // The password is cleared every time the screen comes back to the front, including after
        // returning from the next step.
        edit_pwd.setText("");
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
	}
	

	private void initLoginView() {
		
		edit_username=(EditText)findViewById(R.id.edit_username);
		edit_pwd=(EditText)findViewById(R.id.edit_pwd);
		Button btn_next_step=(Button)findViewById(R.id.btn_next_step);
		UIResize.setLinearResizeUINew3(btn_next_step, 600, 80);
		btn_next_step.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_next_step:  //登录
			userLogin();
			break;
		default:
			break;
		}
	}

	private void userLogin() {
		
		
		String username=edit_username.getText().toString();
		String pwd=edit_pwd.getText().toString();
		// Hashed before validation. The emptiness check below tests the raw text, so an empty
		// password is rejected even though its hash is not empty.
		String newPwd=new Md5().md5s(pwd);
		
		
		if (TextUtils.isEmpty(username)) {
			ToastUtils.makeText(LoginConfirmActivity.this,getResources().getString(R.string.str_login_username_input)).show();
		} else if (TextUtils.isEmpty(pwd)) {
			ToastUtils.makeText(LoginConfirmActivity.this,getResources().getString(R.string.str_login_password_input)).show();
		}else {
		  doLogin(username,newPwd);
		}
	}
	
	/**
	 * 登陆
	 */
	private void doLogin(String mobile,String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("state_info", MallApp.getInstance().getStateInfo());

		GsonRequestHelper helper = new GsonRequestHelper(this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_LOGIN,OtherLoginBean.class, params,true, null); 
		helper.setOnResponseListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The 100 result comes from the activity started in onSuccess. When it arrives, this
		// screen is removed from the back stack too.
		if(resultCode==100){
			finish();
		}
	}

	@Override
	public void onError(VolleyError error) {
	}

	@Override
	public void onSuccess(Object data) {
		if(data!=null){
			if(data instanceof OtherLoginBean){
				OtherLoginBean bean=(OtherLoginBean)data;
				int ret = bean.getRet();
				if(ret == 0){
					ToastUtils.makeText(LoginConfirmActivity.this,"登录成功").show();
					Intent intent=new Intent(LoginConfirmActivity.this,FetchPwdModifyActivity.class);
					// The request code 100 is not checked in onActivityResult, which tests only
					// the result code.
					startActivityForResult(intent, 100);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}else if(ret==9000){
					ToastUtils.makeText(LoginConfirmActivity.this,"该账号不在白名单内").show();
				}else{
					ToastUtils.makeText(LoginConfirmActivity.this,ErrorCode.msg(ret)).show();
				}
			}
		}
	}
}
