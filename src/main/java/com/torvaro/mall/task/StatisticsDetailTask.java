/*
 * Requests detailed statistics for a site, narrowed by a type and a column value, from the
 * stat-list endpoint and parses them into a StatisticsDetailBean.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.StatisticsDetailBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StatisticsDetailTask extends BaseTask<StatisticsDetailBean> {

	public StatisticsDetailTask(Callback<StatisticsDetailBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected StatisticsDetailBean analysis(String string) {
		System.out.println("result = " + string);
		// {"a":null} is rewritten to {"a":""} before stringToGson builds the StatisticsDetailBean.
		return stringToGson(string.replaceAll(":null", ":\"\""), new TypeToken<StatisticsDetailBean>() {}.getType());
	}

	@Override
	protected StatisticsDetailBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Four positional arguments are required in this order: token, site_id, type, column; the
		// pair list keeps that same order when handed to getResult.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("site_id", params[1]));
		valueParams.add(new BasicNameValuePair("type", params[2]));
		valueParams.add(new BasicNameValuePair("column", params[3]));
		return getResult(valueParams, ApiDefine.KRAPI_GET_STAT_LIST);
	}
	
}
