/*
 * Updates the user's location by posting the token and a location value to the update-user-profile
 * endpoint; the result is parsed into an OtherLoginBean.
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

public class UpdateUserProfileLocationTask extends BaseTask<OtherLoginBean>{

	public UpdateUserProfileLocationTask(
			Callback<OtherLoginBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OtherLoginBean analysis(String string) {
		System.out.println("result = " + string);
		// Null JSON values are rewritten to empty strings, e.g. {"a":null} to {"a":""}, before
		// parsing.
		return stringToGson(string.replaceAll(":null", ":\"\""), new TypeToken<OtherLoginBean>() {}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		// Unlike the general profile update on the same endpoint, this request carries a
		// "location" pair instead of "field" and "value"; params[1] holds the location text.
		valueParams.add(new BasicNameValuePair("location", params[1]));
		return getResult(valueParams, ApiDefine.KRAPI_UPDATE_USER_PROFILE);
	}
}
