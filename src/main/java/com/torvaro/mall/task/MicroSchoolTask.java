/*
 * Pulls one page of the course listing into an ActivityBean. The form pairs are a token, a type
 * and a page, sent via getResult to the micro-school endpoint. analysis logs the raw text and,
 * once :null is replaced by :"", parses it with stringToGson.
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
 * 微课堂
 * 
 * 
 */
public class MicroSchoolTask extends BaseTask<ActivityBean> {

	public MicroSchoolTask(Callback<ActivityBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected ActivityBean analysis(String string) {
		System.out.println("result = " + string);
		return stringToGson(string.replaceAll(":null",
				":\"\""), new TypeToken<ActivityBean>() {
		}.getType());
	}

	@Override
	protected ActivityBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// The three positions match the message task, token then type then page; only the endpoint
		// differs.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("type", params[1]));
		valueParams.add(new BasicNameValuePair("page", params[2]));
		return getResult(valueParams, ApiDefine.KRAPI_MICRO_SCHOOL);
	}
}
