/*
 * Loads one page of team information as a TeamBean by sending the token and page to the team-info
 * endpoint.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.TeamBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TeamInfoTask extends BaseTask<TeamBean>{

	public TeamInfoTask(Callback<TeamBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected TeamBean analysis(String string) {
		System.out.println("result = " + string);
		// Every ":null" becomes ":\"\"" before stringToGson turns the text into a TeamBean.
		return stringToGson(string.replaceAll(":null", ":\"\""), new TypeToken<TeamBean>() {}.getType());
	}

	@Override
	protected TeamBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// params[0] must be the access token and params[1] the page; fewer than two arguments
		// throw ArrayIndexOutOfBoundsException.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("page", params[1]));
		return getResult(valueParams, ApiDefine.KRAPI_TEAM_INFO);
	}
	
}
