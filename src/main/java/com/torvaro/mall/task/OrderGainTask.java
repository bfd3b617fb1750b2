/*
 * Fetches one page of order gain data as a ProfitBean: doInBackground sends the token and page to
 * the order-gain endpoint through getResult, and analysis parses a result string.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.ProfitBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderGainTask extends BaseTask<ProfitBean> {

	public OrderGainTask(Callback<ProfitBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected ProfitBean analysis(String string) {

		System.out.println("result = " + string);
		// Rewriting ":null" first turns {"a":null} into {"a":""}, so the parser sees empty strings
		// instead of nulls.
		return stringToGson(
				string.replaceAll(":null", ":\"\""),
				new TypeToken<ProfitBean>() {
				}.getType());

	}

	@Override
	protected ProfitBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Expects params[0] as the access token and params[1] as the page; fewer arguments throw
		// ArrayIndexOutOfBoundsException.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("page", params[1]));
		return getResult(valueParams,
				ApiDefine.KRAPI_GET_ORDER_GAIN);
	}

}
