/*
 * Fetches the statistics for one site by sending the token and site id to the statistics endpoint,
 * then parses the result into a StatisticsBean.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.StatisticsBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StatisticsTask extends BaseTask<StatisticsBean> {

	public StatisticsTask(Callback<StatisticsBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected StatisticsBean analysis(String string) {
		System.out.println("result = " + string);
		// The ":null" to ":\"\"" rewrite runs on the whole string before stringToGson maps it to
		// StatisticsBean.
		return stringToGson(string.replaceAll(":null", ":\"\""), new TypeToken<StatisticsBean>() {}.getType());
	}

	@Override
	protected StatisticsBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// params[0] is the access token and params[1] the site id; no type or page is sent.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("site_id", params[1]));
		return getResult(valueParams, ApiDefine.KRAPI_GET_STATISTICS);
	}
	
}
