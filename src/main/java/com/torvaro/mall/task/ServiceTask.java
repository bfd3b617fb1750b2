/*
 * Sends only the access token to the service endpoint and parses the result as a
 * SupportServiceBean; the request has no page or site argument.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.SupportServiceBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取支持商家列表task
 * 
 */
public class ServiceTask extends BaseTask<SupportServiceBean> {

	public ServiceTask(Callback<SupportServiceBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected SupportServiceBean analysis(String string) {
		System.out.println("result = " + string);
		// Null values are turned into empty strings first, then the anonymous TypeToken supplies
		// SupportServiceBean as the target type.
		return stringToGson(
				string.replaceAll(":null", ":\"\""),
				new TypeToken<SupportServiceBean>() {
				}.getType());

	}

	@Override
	protected SupportServiceBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Only params[0] is used; an empty params array throws ArrayIndexOutOfBoundsException.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		
		return getResult(valueParams,
				ApiDefine.KRAPI_SERVICE);
	}

}
