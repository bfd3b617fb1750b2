/*
 * Requests an upload token, sending only the access token to the upload endpoint through
 * getResult. The reply is read into an OtherLoginBean, the same type the login tasks use. analysis
 * logs it and rewrites :null as :"" before parsing.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.OtherLoginBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取七牛上传token
 * 
 */
public class GetQiNiuTokenTask extends BaseTask<OtherLoginBean> {

	public GetQiNiuTokenTask(Callback<OtherLoginBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OtherLoginBean analysis(String string) {
		System.out.println("result = " + string);
		return stringToGson(string.replaceAll(":null",
				":\"\""), new TypeToken<OtherLoginBean>() {
		}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Only params[0] is read; any extra strings are ignored.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		return getResult(valueParams, ApiDefine.KRAPI_QINIU_UPLOAD_ICON);
	}

}
