/*
 * Checks a mobile number with a verification code. doInBackground sends a login code, the number
 * and the code as form pairs via getResult to the mobile-check endpoint. analysis logs the reply
 * and converts it to an OtherLoginBean after rewriting every :null as :"".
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
 * 手机号验证
 * 
 */
public class MobileCheckTask extends BaseTask<OtherLoginBean>{

	public MobileCheckTask(Callback<OtherLoginBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OtherLoginBean analysis(String string) {
		System.out.println("result = " + string);
		return stringToGson(string.replaceAll(":null",":\"\""),
				new TypeToken<OtherLoginBean>(){}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams=new ArrayList<NameValuePair>();
		// Position 0 here is login_code rather than an access token. The mobile number and
		// verification code follow at 1 and 2.
		valueParams.add(new BasicNameValuePair("login_code",params[0]));
		valueParams.add(new BasicNameValuePair("mobile", params[1]));
		valueParams.add(new BasicNameValuePair("verify_code", params[2]));
		System.out.println("params="+params);
		return getResult(valueParams, ApiDefine.KRAPI_MOBILE_CHECK);
	}

}
