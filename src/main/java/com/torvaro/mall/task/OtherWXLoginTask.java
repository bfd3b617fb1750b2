/*
 * Sends a third-party login request carrying only a login type and a data value to the other-login
 * endpoint and parses the result into an OtherLoginBean, with no openid or state_info pair.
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

public class OtherWXLoginTask extends BaseTask<OtherLoginBean>{
	public OtherWXLoginTask(Callback<OtherLoginBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OtherLoginBean analysis(String string) {
		System.out.println("result = " + string);
		// Nulls become empty strings before parsing, e.g. {"a":null} becomes {"a":""}.
		return stringToGson(string.replaceAll(":null", ":\"\""), new TypeToken<OtherLoginBean>() {}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Two arguments are required: params[0] is the login type, params[1] the data.
		valueParams.add(new BasicNameValuePair("login_type", params[0]));
		valueParams.add(new BasicNameValuePair("data", params[1]));
		System.out.println("param0="+params[0]);
		return getResult(valueParams, ApiDefine.KRAPI_OTHER_LOGIN);
	}

}
