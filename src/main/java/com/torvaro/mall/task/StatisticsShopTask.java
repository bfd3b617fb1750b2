/*
 * Requests a site's statistics for one type from the stat endpoint and parses them into a
 * StatisticsShopBean, sending the token, site id and type.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.StatisticsShopBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StatisticsShopTask extends BaseTask<StatisticsShopBean> {

	public StatisticsShopTask(Callback<StatisticsShopBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected StatisticsShopBean analysis(String string) {
		System.out.println("result = " + string);
		// Null values are replaced with empty strings before parsing, e.g. {"a":null} becomes
		// {"a":""}.
		return stringToGson(string.replaceAll(":null", ":\"\""), new TypeToken<StatisticsShopBean>() {}.getType());
	}

	@Override
	protected StatisticsShopBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// params[0] token, params[1] site_id, params[2] type; fewer than three arguments throw
		// ArrayIndexOutOfBoundsException.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("site_id", params[1]));
		valueParams.add(new BasicNameValuePair("type", params[2]));
		return getResult(valueParams, ApiDefine.KRAPI_GET_STAT);
	}
	
}
