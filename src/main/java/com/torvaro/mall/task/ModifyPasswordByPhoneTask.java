/*
 * Sets a new password by proving ownership of a phone. doInBackground posts a token, the mobile
 * number, the new password and a verification code through getResult to its endpoint. analysis
 * logs the reply and parses it as an OtherLoginBean after mapping :null to :"".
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
 * 通过手机号修改密码
 * 
 */
public class ModifyPasswordByPhoneTask extends BaseTask<OtherLoginBean> {

	public ModifyPasswordByPhoneTask(Callback<OtherLoginBean> callback,
			Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OtherLoginBean analysis(String string) {
		System.out.println("result = " + string);
		return stringToGson(string.replaceAll(":null",":\"\""),
				new TypeToken<OtherLoginBean>() {
				}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// All four strings are required in the order token, mobile, password, verify code. The
		// password is sent as given, with no transformation in this class.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("mobile", params[1]));
		valueParams.add(new BasicNameValuePair("password", params[2]));
		valueParams.add(new BasicNameValuePair("verify_code", params[3]));
		return getResult(valueParams, ApiDefine.KRAPI_MODIFY_PWD_BY_PHONE);
	}

}
