/*
 * Loads one page of profit entries for a given site into a ProfitBean, sending the token, site id
 * and page number to the profit-list endpoint via getResult.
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

public class ProfitTask extends BaseTask<ProfitBean>{

	public ProfitTask(Callback<ProfitBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected ProfitBean analysis(String string) {
		System.out.println("result = " + string);
		// Every ":null" in the result is replaced with an empty string literal before stringToGson
		// maps it to ProfitBean.
		return stringToGson(string.replaceAll(":null", ":\"\""), new TypeToken<ProfitBean>() {}.getType());
	}

	@Override
	protected ProfitBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Positional contract: index 0 token, 1 site id, 2 page; fewer than three arguments throw
		// ArrayIndexOutOfBoundsException.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("site_id", params[1]));
		valueParams.add(new BasicNameValuePair("page", params[2]));
		return getResult(valueParams, ApiDefine.KRAPI_GET_PROFIT_LIST);
	}
	
}
