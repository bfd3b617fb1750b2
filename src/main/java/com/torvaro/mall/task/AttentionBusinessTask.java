/*
 * Fetches one page of followed businesses into the same BusinessBean shape the recommended list
 * uses. Only the endpoint differs from that list. The token and page are posted as form pairs
 * through getResult, and analysis turns :null into :"" before parsing so null fields become empty
 * strings.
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

public class AttentionBusinessTask extends BaseTask<BusinessBean> {

	public AttentionBusinessTask(Callback<BusinessBean> callback,
			Context context, boolean isShowProgress) {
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
		// Expects exactly the token at index 0 and the page at index 1. A shorter array throws.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("page", params[1]));
		return getResult(valueParams, ApiDefine.KRAPI_ATTENTION_BUSINESS);
	}
}
