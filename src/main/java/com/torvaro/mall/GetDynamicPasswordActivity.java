/*
 * Runs login by a one-time code sent to a phone number. Tapping the code button posts the mobile
 * number to the verify-code API. When the server answers ret 0, a countdown starts on that button.
 * The login button posts the number, the typed code and an MD5 of an optional new password. A
 * successful login saves the token and site id, then fetches the profile. The profile decides
 * whether the user goes to nickname setup or to the main screen. Both requests share one listener,
 * and the type field tells them apart. An SMS content observer is registered for the whole life of
 * the activity and writes into the code field.
 */
package com.torvaro.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.torvaro.mall.baseview.TitleBarView;
import com.torvaro.mall.bean.OtherLoginBean;
import com.torvaro.mall.bean.OtherLoginInfoBean;
import com.torvaro.mall.bean.UserInfoBaseBean;
import com.torvaro.mall.bean.UserInfoBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.constant.ErrorCode;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.observer.SmsContent;
import com.torvaro.mall.utils.Md5;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.TimeCount;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UIResize;

import java.util.HashMap;
import java.util.Map;

/**
 * @des: 获取动态密码界面
 */
public class GetDynamicPasswordActivity extends BaseAppCompatActivity implements View.OnClickListener,TitleBarView.OnClickTitleListener,TextWatcher,GsonRequestHelper.OnResponseListener{
	
	private EditText edit_phone_num,edit_dynamic_pwd,edit_new_pwd;
	private Button btn_login,btn_dynamic_pwd;
	private TimeCount timeCount;
	private SmsContent smsContent;   //短信观察者
	/**
	 * Set to LOGIN or SendVerifyCode just before each request is sent. onSuccess reads it to
	 * decide what an OtherLoginBean response answers, so it always reflects the most recently sent
	 * request.
	 */
	private int type;
	public static final int LOGIN=1;  //动态密码登陆
	public static final int SendVerifyCode=2;  //发送验证码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//反注册监听器
		this.getContentResolver().unregisterContentObserver(smsContent);
	}
	
	private void init(){
		setContentView(R.layout.view_get_dynamic_password);
		initGetDynamicPwdView();
	}
	
	private void initGetDynamicPwdView() {
		 edit_phone_num=(EditText)findViewById(R.id.edit_phone_num);
		 edit_dynamic_pwd=(EditText)findViewById(R.id.edit_dynamic_pwd);
		 edit_new_pwd=(EditText)findViewById(R.id.edit_new_pwd); 
		 // The watcher is attached before the intent's mobile number is filled in at the setText
		 // below. That way the login button's enabled state is worked out for the pre-filled
		 // number as well.
		 edit_phone_num.addTextChangedListener(this);
		 
		 btn_login=(Button)findViewById(R.id.btn_login);
		 UIResize.setLinearResizeUINew3(btn_login, 600, 80);
		 btn_login.setOnClickListener(this);
		 findViewById(R.id.btn_back).setOnClickListener(this);
		 // setText fires onTextChanged, which touches btn_login. This call must therefore stay
		 // after btn_login is looked up.
		 edit_phone_num.setText(getIntent().getStringExtra("mobile"));
		 btn_dynamic_pwd=(Button)findViewById(R.id.btn_dynamic_pwd);
		 UIResize.setRelativeResizeUINew3(btn_dynamic_pwd, 210, 96);
		 btn_dynamic_pwd.setOnClickListener(this);
		 
		 LinearLayout layout_phone_num=(LinearLayout)findViewById(R.id.layout_phone_num);
		 RelativeLayout layout_dynamic_pwd=(RelativeLayout)findViewById(R.id.layout_dynamic_pwd);
		 LinearLayout layout_new_pwd=(LinearLayout)findViewById(R.id.layout_new_pwd);
         UIResize.setLinearResizeUINew3(layout_phone_num, 640, 96);
         UIResize.setLinearResizeUINew3(layout_dynamic_pwd, 640, 96);
         UIResize.setLinearResizeUINew3(layout_new_pwd, 640, 96);
        
         // The observer gets the code field, and notifyForDescendants is true, so changes anywhere
         // under the SMS provider URI reach it. It is unregistered in onDestroy to pair with this
         // registration.
         smsContent = new SmsContent(new Handler(), this, edit_dynamic_pwd);
         getContentResolver().registerContentObserver(Uri.parse("content://sms/"),true, smsContent);
         
         // Built once with the code button but started only in onSuccess, after the server
         // confirms the code was sent.
         timeCount = new TimeCount(60000, 1000, btn_dynamic_pwd);
	}

	/**
	 * 获取登录动态码
	 */
	private void getDynamicLoginPassword(String mobile) {
		// Must be set before sending, because the response handler branches on it.
		type=SendVerifyCode;
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("type", "3");  //type 3: 动态码登陆
		GsonRequestHelper helper = new GsonRequestHelper(this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_SEND_VERIFY_CODE,OtherLoginBean.class, params,true, null); 
		helper.setOnResponseListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.btn_login:  //登录
			String mobile_num = edit_phone_num.getText().toString();
			String dynamic_password = edit_dynamic_pwd.getText().toString();
			String pwd = edit_new_pwd.getText().toString();
			// The hash is computed before validation and even when the field is empty. So newpwd
			// always carries the digest of whatever was typed, including nothing.
			String new_pwd = new Md5().md5s(pwd);   //密码
			// The phone number is checked first, then the code. An empty new password is allowed.
			if (TextUtils.isEmpty(mobile_num)) {
				ToastUtils.makeText(GetDynamicPasswordActivity.this,"请输入手机号码").show();
			} else if (TextUtils.isEmpty(dynamic_password)) {
				ToastUtils.makeText(GetDynamicPasswordActivity.this,"请输入动态密码").show();
			}else { 
			  doDynamicLogin(mobile_num,dynamic_password,new_pwd);
			}
			break;
		case R.id.btn_dynamic_pwd:  //动态口令
			String mobile = edit_phone_num.getText().toString();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils.makeText(GetDynamicPasswordActivity.this,"请输入手机号码").show();
			}else { //获取动态密码
				getDynamicLoginPassword(mobile);
			}
			break;
		default:
			break;
		}	
	}
	/**
	 * 进行动态密码登陆
	 */
	private void doDynamicLogin(String mobile, String dynamic_password,String new_pwd) {
		// Marks the request so that onSuccess treats the reply as a login result, not a send-code
		// result.
		type=LOGIN;
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", dynamic_password);
		params.put("newpwd", new_pwd);
		GsonRequestHelper helper = new GsonRequestHelper(this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_LOGIN_OTP,OtherLoginBean.class, params,true, null); 
		helper.setOnResponseListener(this);
	}

	/**
	 * The argument is never read, which is why the caller passes null. setResult(100) before
	 * finish lets the opening activity react to a completed login.
	 */
	private void optAfterLogined(OtherLoginInfoBean data) {
		Intent intent = new Intent(GetDynamicPasswordActivity.this,NicknameActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);     
		setResult(100);
		finish();
	}
	
	/**
	 * 获取用户基本信息
	 * */
	private void getUserBaseInfo(){
		Map<String, String> params = new HashMap<String, String>();
		// Reads the token that onSuccess stored just before calling this method. The profile
		// request therefore only works after a successful OTP login.
		params.put("access_token", SPHelper.getAccess_token());
		GsonRequestHelper helper = new GsonRequestHelper(this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_GET_USER_PROFILE,UserInfoBean.class, params,true, null); 
		helper.setOnResponseListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
    	// Only the first back press is handled here, finishing with the slide-right animation.
    	// Repeated back events and all other keys go to the default handling.
    	if ( keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
    		finish();
    		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    		flag = true;
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
    @Override
    public void onRightButtonClick(){
    	   
    }

    @Override
    public void onLeftButtonClick(){
    	finish();
    	overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The login button is enabled only when the phone field holds exactly 11 characters. For
		// example, 10 or 12 characters turn it grey and disabled.
		if (s.length()==11) {
			btn_login.setBackgroundColor(getResources().getColor(R.color.orange_normal2));
			btn_login.setEnabled(true);
		}else {
			btn_login.setBackgroundColor(0xffd4d4d4);
			btn_login.setEnabled(false);
		}
	}

	@Override
	public void onError(VolleyError error) {
	}

	@Override
	public void onSuccess(Object data) {
		if(data!=null){
			if(data instanceof OtherLoginBean){  //用户动态密码登录/获取动态密码
				OtherLoginBean bean=(OtherLoginBean)data;
				if(type==LOGIN){
				if(null != bean){  
					// Only ret 0 counts as success. Any other code is turned into a message
					// through ErrorCode.msg.
					int ret = bean.getRet();
					if (ret == 0) {
						// The token and site id are saved first, because getUserBaseInfo reads the
						// token back from SPHelper.
						SPHelper.setAccess_token(bean.getData().getAccess_token());   
						SPHelper.setSite_id(bean.getData().getSite_id());
						getUserBaseInfo();
					} else {
						ToastUtils.makeText(GetDynamicPasswordActivity.this,ErrorCode.msg(ret)).show();
					}
				 }
				}else if (type==SendVerifyCode){
					if (bean!=null) {
							int ret=bean.getRet();
							if(ret==0){
								ToastUtils.makeText(GetDynamicPasswordActivity.this,"验证码发送成功 ").show();
								// The countdown starts only on a confirmed send, so a failed
								// request leaves the button untouched.
								timeCount.start();
							}else {
								ToastUtils.makeText(GetDynamicPasswordActivity.this,ErrorCode.msg(ret)).show();
							}
					    }
				}	
			}else if (data instanceof UserInfoBean) {  //获取用户信息
				UserInfoBean bean=(UserInfoBean)data;
				if(bean!=null){
					if(bean.getRet()==0){
						ToastUtils.makeText(GetDynamicPasswordActivity.this,"登陆成功 ").show();
				        UserInfoBaseBean userInfoBean=bean.getData();
				        // An empty or null nickname leads to nickname setup; otherwise the user
				        // goes straight to MainActivity. Both paths set result 100 and finish.
				        if(TextUtils.isEmpty(userInfoBean.getNickname())){  //昵称为空时进入昵称设置界面
				        	optAfterLogined(null);                     
				        }else {
				        	Intent intent=new Intent(GetDynamicPasswordActivity.this,MainActivity.class);
				        	startActivity(intent);
				        	setResult(100);
				        	finish();
				        }
					}else {
						ToastUtils.makeText(GetDynamicPasswordActivity.this,ErrorCode.msg(bean.getRet())).show();
					}
				}
			}
		}
	}
}
