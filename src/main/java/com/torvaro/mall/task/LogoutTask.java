/*
 * Ends a session by posting the access token to the logout endpoint through getResult. The reply
 * body is logged but never parsed.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * logout
 * 
 * 
 */
public class LogoutTask extends BaseTask<Object> {

	public LogoutTask(Callback<Object> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected Object analysis(String string) {
		System.out.println("result = " + string);
		// The result is null for any reply, so callers must not expect a parsed object from this
		// task.
		return null;
	}

	@Override
	protected Object doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		return getResult(valueParams, ApiDefine.KRAPI_LOGOUT);
	}

}
