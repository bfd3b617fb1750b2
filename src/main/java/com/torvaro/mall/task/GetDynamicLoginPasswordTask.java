/*
 * Asks the server to send a verification code to a mobile number. doInBackground posts the number
 * and a type to the send-code endpoint through getResult. analysis logs the answer and parses it
 * as an OtherLoginBean after replacing :null with :"".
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
 * 获取动态登录密码
 * 
 */
public class GetDynamicLoginPasswordTask extends BaseTask<OtherLoginBean> {

	public GetDynamicLoginPasswordTask(Callback<OtherLoginBean> callback,
			Context context, boolean isShowProgress) {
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
		// params[0] is the number and params[1] the type. The type value is passed through without
		// any check here.
		valueParams.add(new BasicNameValuePair("mobile", params[0]));
		valueParams.add(new BasicNameValuePair("type", params[1]));
		return getResult(valueParams, ApiDefine.KRAPI_SEND_VERIFY_CODE);
	}
}
