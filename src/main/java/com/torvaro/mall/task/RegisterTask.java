/*
 * Registers an account: mobile, code, password and invite are sent in that order to the register
 * endpoint, and the result is parsed into OtherLoginBean, the type the login tasks also use.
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

public class RegisterTask extends BaseTask<OtherLoginBean> {
	public RegisterTask(Callback<OtherLoginBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OtherLoginBean analysis(String string) {
		System.out.println("result = " + string);
		// Null JSON values are blanked to "" so fields in OtherLoginBean receive empty strings
		// instead of nulls.
		return stringToGson(
				string.replaceAll(":null", ":\"\""),
				new TypeToken<OtherLoginBean>() {
				}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Four positional arguments are required; params[3] for invite must be present, even as an
		// empty string, or index 3 throws.
		valueParams.add(new BasicNameValuePair("mobile", params[0]));
		valueParams.add(new BasicNameValuePair("code", params[1]));
		valueParams.add(new BasicNameValuePair("password", params[2]));
		valueParams.add(new BasicNameValuePair("invite", params[3]));
		System.out.println("params " + params);
		return getResult(valueParams, ApiDefine.KRAPI_REGISTER);
	}

}
