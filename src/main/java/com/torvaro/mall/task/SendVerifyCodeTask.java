/*
 * Asks for a verification code for a mobile number by sending the mobile and a type value to the
 * send-verify-code endpoint, and parses the result into an OtherLoginBean.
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
 * 发送验证码task
 * 
 */
public class SendVerifyCodeTask extends BaseTask<OtherLoginBean> {
	public SendVerifyCodeTask(Callback<OtherLoginBean> callback,
			Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OtherLoginBean analysis(String string) {
		System.out.println("result = " + string);
		// Replacing ":null" with ":\"\"" runs before parsing, so {"a":null} reaches stringToGson
		// as {"a":""}.
		return stringToGson(
				string.replaceAll(":null", ":\"\""),
				new TypeToken<OtherLoginBean>() {
				}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// params[0] is the mobile number and params[1] the type string, both sent unchanged; a
		// missing type throws ArrayIndexOutOfBoundsException.
		valueParams.add(new BasicNameValuePair("mobile", params[0]));
		valueParams.add(new BasicNameValuePair("type", params[1]));
		System.out.println("params=" + params);
		return getResult(valueParams,
				ApiDefine.KRAPI_SEND_VERIFY_CODE);
	}

}
