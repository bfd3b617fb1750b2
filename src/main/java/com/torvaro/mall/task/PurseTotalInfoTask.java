/*
 * Retrieves the purse summary for the token holder as a PurseBean, sending nothing but the access
 * token to the purse-total endpoint.
 */
package com.torvaro.mall.task;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.PurseBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 钱包全部信息
 *
 */
public class PurseTotalInfoTask extends BaseTask<PurseBean> {

	public PurseTotalInfoTask(Callback<PurseBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}
	@Override
	protected PurseBean analysis(String string) {
		Log.e("log","result = " + string);
		// {"a":null} becomes {"a":""} before stringToGson maps the text to PurseBean.
		return stringToGson(string.replaceAll(":null", ":\"\""), new TypeToken<PurseBean>() {}.getType());
	}
	@Override
	protected PurseBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Only params[0] is read, so extra arguments are ignored, while an empty array throws
		// ArrayIndexOutOfBoundsException.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		return getResult(valueParams, ApiDefine.KRAPI_PURSE_TOTAL);
	}

}
