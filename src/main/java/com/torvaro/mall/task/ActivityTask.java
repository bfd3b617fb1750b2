/*
 * Requests one page of activities and parses the reply into an ActivityBean. doInBackground turns
 * four positional strings into form pairs and passes them, with the activity endpoint, to the
 * inherited getResult. analysis logs the raw text and deserializes it.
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
 * 活动列表
 * 
 */
public class ActivityTask extends BaseTask<ActivityBean> {

	public ActivityTask(Callback<ActivityBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected ActivityBean analysis(String string) {
		System.out.println("result = " + string);
		// Every :null is rewritten to :"" before parsing, so {"title":null} arrives as an empty
		// title. A null written with a space after the colon is left as is.
		return stringToGson(string.replaceAll(":null",
				":\"\""), new TypeToken<ActivityBean>() {
		}.getType());
	}

	@Override
	protected ActivityBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Positions are fixed: token, site id, type, page. Fewer than four strings throws
		// ArrayIndexOutOfBoundsException.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("site_id", params[1]));
		valueParams.add(new BasicNameValuePair("type", params[2]));
		valueParams.add(new BasicNameValuePair("page", params[3]));
		return getResult(valueParams, ApiDefine.KRAPI_ACTIVITY);
	}
}
