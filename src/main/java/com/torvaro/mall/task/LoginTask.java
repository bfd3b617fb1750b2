/*
 * Signs in with a mobile number and password. Both go as form pairs through getResult to the login
 * endpoint, and analysis parses the reply into an OtherLoginBean once every :null has become :"".
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.OtherLoginBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登陆 根据手机号 密码登陆
 * 
 */
public class LoginTask extends BaseTask<OtherLoginBean> {

	public LoginTask(Callback<OtherLoginBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
    }

	@Override
	protected OtherLoginBean analysis(String string) {
		System.out.println("result = " + string);
		return stringToGson(string.replaceAll(":null", ":\"\""),
				new TypeToken<OtherLoginBean>() {
				}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// No access token is sent here, unlike most tasks; params[0] is the mobile number and
		// params[1] the password.
		valueParams.add(new BasicNameValuePair("mobile", params[0]));
		valueParams.add(new BasicNameValuePair("password", params[1]));
		return getResult(valueParams, ApiDefine.KRAPI_LOGIN);
	}

}
