/*
 * Loads the detail record for one site as a ShopBaseInfoBean. doInBackground sends an access token
 * and a site id as form pairs to the business-info endpoint via getResult. analysis prints the raw
 * reply, turns every :null into :"" and deserializes it.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.ShopBaseInfoBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商家详细信息
 * 
 * 
 */
public class BusinessInfoTask extends BaseTask<ShopBaseInfoBean> {

	public BusinessInfoTask(Callback<ShopBaseInfoBean> callback,
			Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);

	}

	@Override
	protected ShopBaseInfoBean analysis(String string) {
		System.out.println("result = " + string);
		return stringToGson(string.replaceAll(":null", ":\"\""),
				new TypeToken<ShopBaseInfoBean>() {
				}.getType());
	}

	@Override
	protected ShopBaseInfoBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Index 0 must be the token and index 1 the site id. Swapping them sends each value under
		// the other's key.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("site_id", params[1]));
		return getResult(valueParams, ApiDefine.KRAPI_BUSINESS_INFO);
	}

}
