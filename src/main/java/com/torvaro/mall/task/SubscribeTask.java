/*
 * Sends a subscription change for a store: the token, site id and subscribe value go to the
 * store-subscribe endpoint, and the result is parsed into a SubscribeBean.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.SubscribeBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 店铺订阅task
 * 
 */
public class SubscribeTask extends BaseTask<SubscribeBean> {

	public SubscribeTask(Callback<SubscribeBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected SubscribeBean analysis(String string) {
		System.out.println("result = " + string);
		// Nulls are blanked to "" first, so {"a":null} is parsed as {"a":""}.
		return stringToGson(
				string.replaceAll(":null", ":\"\""),
				new TypeToken<SubscribeBean>() {
				}.getType());

	}

	@Override
	protected SubscribeBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Three positional arguments: token, site_id, subscribe; the subscribe value is passed
		// through as given, and a missing one throws ArrayIndexOutOfBoundsException.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("site_id", params[1]));
		valueParams.add(new BasicNameValuePair("subscribe", params[2]));
		
		return getResult(valueParams, ApiDefine.KRAPI_STORE_SUBSCRIBE);
	}

}
