/*
 * Changes one user profile attribute by sending the token, a field name and its new value to the
 * update-user-profile endpoint, then parses the result into an OtherLoginBean.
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
 * 修改用户信息task
 * 
 */
public class UpdateUserProfileTask extends BaseTask<OtherLoginBean> {

	public UpdateUserProfileTask(Callback<OtherLoginBean> callback,
			Context context, boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OtherLoginBean analysis(String string) {
		System.out.println("result = " + string);
		// Each ":null" is replaced with ":\"\"" so OtherLoginBean fields receive empty strings
		// instead of nulls.
		return stringToGson(
				string.replaceAll(":null", ":\"\""),
				new TypeToken<OtherLoginBean>() {
				}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		// params[1] names the attribute and params[2] carries its new value; all three arguments
		// are required, or the array access throws.
		valueParams.add(new BasicNameValuePair("field", params[1]));
		valueParams.add(new BasicNameValuePair("value", params[2]));
		return getResult(valueParams,
				ApiDefine.KRAPI_UPDATE_USER_PROFILE);
	}

}
