/*
 * Retrieves a seller ranking as a HeroRankingBean. doInBackground sends an access token, a site id
 * and a type as form pairs to the rank endpoint via getResult. analysis logs the reply and parses
 * it with stringToGson after turning each :null into :"".
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.HeroRankingBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HeroRankingTask extends BaseTask<HeroRankingBean> {

	public HeroRankingTask(Callback<HeroRankingBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected HeroRankingBean analysis(String string) {
		System.out.println("result = " + string);
		return stringToGson(string.replaceAll(
				":null", ":\"\""), new TypeToken<HeroRankingBean>() {
		}.getType());
	}

	@Override
	protected HeroRankingBean doInBackground(String... params) {
		List<NameValuePair> valueParams=new ArrayList<NameValuePair>();
		// Order is token, site id, type. This task takes no page value, so the whole ranking comes
		// in one request.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("site_id", params[1]));
		valueParams.add(new BasicNameValuePair("type", params[2]));
		return getResult(valueParams, ApiDefine.KRAPI_GET_SELLER_RANK);
	}

}
