/*
 * Binds a phone number to a third-party login. doInBackground posts the access token, a type and a
 * data string to the bind endpoint through getResult. analysis logs the reply and parses it as an
 * OtherLoginBean once each :null is replaced by :"".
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
 * 第三方登录绑定手机号
 * 
 */
public class BindUserTask extends BaseTask<OtherLoginBean> {

	public BindUserTask(Callback<OtherLoginBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OtherLoginBean analysis(String text) {
		System.out.println("result = " + text);
		return stringToGson(text.replaceAll(":null", ":\"\""),
				new TypeToken<OtherLoginBean>() {
				}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// The meaning of type and data is left to the caller; they are forwarded untouched in
		// positions 1 and 2.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("type", params[1]));
		valueParams.add(new BasicNameValuePair("data", params[2]));
		return getResult(valueParams, ApiDefine.KRAPI_BIND_USER);
	}

}
