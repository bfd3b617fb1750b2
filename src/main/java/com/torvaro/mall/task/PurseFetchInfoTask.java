/*
 * Retrieves one page of purse fetch detail records into a PurseFetchDetailBean by sending the
 * token and page to the purse-fetch-details endpoint.
 */
package com.torvaro.mall.task;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.PurseFetchDetailBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PurseFetchInfoTask extends BaseTask<PurseFetchDetailBean> {

	public PurseFetchInfoTask(Callback<PurseFetchDetailBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}
	@Override
	protected PurseFetchDetailBean analysis(String string) {
		// Logs the raw result at error level under the tag "tag" before nulls are blanked and the
		// text is parsed.
		Log.e("tag","result = " + string);
		return stringToGson(string.replaceAll(":null", ":\"\""), new TypeToken<PurseFetchDetailBean>() {}.getType());
	}
	@Override
	protected PurseFetchDetailBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// params[0] is the access token and params[1] the page; both go out as strings exactly as
		// given.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("page", params[1]));
		return getResult(valueParams, ApiDefine.KRAPI_PURSE_FETCH_DETAILS);
	}

}
