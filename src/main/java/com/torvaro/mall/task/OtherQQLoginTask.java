/*
 * Performs a third-party login and parses the result into an OtherLoginBean: doInBackground sends
 * the login type, data, openid and the app-wide state info to the other-login endpoint.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.MallApp;
import com.torvaro.mall.bean.OtherLoginBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OtherQQLoginTask extends BaseTask<OtherLoginBean>{
	public OtherQQLoginTask(Callback<OtherLoginBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OtherLoginBean analysis(String string) {
		System.out.println("result = " + string);
		// The regex ":null" matches that literal text anywhere, so a string value containing
		// ":null" is rewritten too, while ": null" with a space is left alone.
		return stringToGson(string.replaceAll(":null", ":\"\""), new TypeToken<OtherLoginBean>() {}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// params needs three entries in order: login type, data, openid.
		valueParams.add(new BasicNameValuePair("login_type", params[0]));
		valueParams.add(new BasicNameValuePair("data", params[1]));
		valueParams.add(new BasicNameValuePair("openid", params[2]));
		// state_info is not passed in by the caller but read from the MallApp singleton each time
		// the request is built.
		valueParams.add(new BasicNameValuePair("state_info", MallApp.getInstance().getStateInfo()));
		System.out.println("param0="+params[0]);
		return getResult(valueParams, ApiDefine.KRAPI_OTHER_LOGIN);
	}

}
