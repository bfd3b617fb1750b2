/*
 * Obtains a WeChat access token as a WXInfoBaseBean. Unlike the form-pair tasks, doInBackground
 * asks RequestPort to build a full URL and calls the URL-only getResult overload.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.WXInfoBaseBean;
import com.torvaro.mall.net.RequestPort;

/**
 * 获取微信token
 * 
 */
public class GetWXAccesstokenTask extends BaseTask<WXInfoBaseBean> {

	public GetWXAccesstokenTask(Callback<WXInfoBaseBean> callback,
			Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected WXInfoBaseBean analysis(String string) {
		System.out.println("result = " + string);
		return stringToGson(string.replaceAll(":null", ":\"\""),
				new TypeToken<WXInfoBaseBean>() {
				}.getType());
	}

	@Override
	protected WXInfoBaseBean doInBackground(String... params) {
		// params[0] is the only input, folded into the URL by RequestPort; no form pairs are
		// built.
		String url = RequestPort.getInstance().getWXAccesstoken(params[0]);
		return getResult(url);
	}

}
