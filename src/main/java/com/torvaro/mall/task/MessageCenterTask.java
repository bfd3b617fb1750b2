/*
 * Loads one page of messages, reusing ActivityBean as the result type. doInBackground posts a
 * token, a type and a page through getResult to the message endpoint. analysis logs the reply and
 * deserializes it after mapping :null to :"".
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.ActivityBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 消息中心
 * 
 * 
 */
public class MessageCenterTask extends BaseTask<ActivityBean> {

	public MessageCenterTask(Callback<ActivityBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected ActivityBean analysis(String string) {
		System.out.println("result = " + string);
		return stringToGson(string.replaceAll(":null",":\"\""), new TypeToken<ActivityBean>() {
		}.getType());
	}

	@Override
	protected ActivityBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Indices are token, type, page. Unlike the activity list, no site id is sent.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("type", params[1]));
		valueParams.add(new BasicNameValuePair("page", params[2]));
		return getResult(valueParams, ApiDefine.KRAPI_MESSAGE);
	}
}
