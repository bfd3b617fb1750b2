/*
 * Logs in with a one-time password and returns the reply as an OtherLoginBean. doInBackground
 * posts mobile, password and newpwd through getResult to the OTP login endpoint. analysis logs the
 * text and parses it after mapping :null to :"".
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
 * 动态密码登录
 * 
 */
public class DynamicLoginTask extends BaseTask<OtherLoginBean> {

	public DynamicLoginTask(Callback<OtherLoginBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OtherLoginBean analysis(String string) {
		System.out.println("result = " + string);
		return stringToGson(string.replaceAll(":null",
				":\"\""), new TypeToken<OtherLoginBean>() {
		}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Three strings are required in this order: mobile, password, newpwd. Each is sent
		// verbatim as a form value.
		valueParams.add(new BasicNameValuePair("mobile", params[0]));
		valueParams.add(new BasicNameValuePair("password", params[1]));
		valueParams.add(new BasicNameValuePair("newpwd", params[2]));
		return getResult(valueParams, ApiDefine.KRAPI_LOGIN_OTP);
	}
}
