/*
 * Fetches one page of the recommended-business list as a BusinessBean. doInBackground sends an
 * access token and a page number as form pairs through the inherited getResult. analysis logs the
 * reply, replaces each :null with :"" and hands the text to stringToGson.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.BusinessBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 热推商家接口
 * 
 * 
 */
public class AllBusinessTask extends BaseTask<BusinessBean> {

	public AllBusinessTask(Callback<BusinessBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected BusinessBean analysis(String string) {
		System.out.println("result = " + string);
		return stringToGson(string.replaceAll(":null",
				":\"\""), new TypeToken<BusinessBean>() {
		}.getType());
	}

	@Override
	protected BusinessBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// params[0] is the token and params[1] the page. Both are sent as strings, so a page
		// number arrives as text such as "2".
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("page", params[1]));
		return getResult(valueParams, ApiDefine.KRAPI_RECOMMEND_BUSINESS);
	}
}
