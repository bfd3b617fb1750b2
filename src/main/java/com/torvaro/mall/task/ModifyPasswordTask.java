/*
 * Changes a password using the current one. doInBackground sends the access token, the old
 * password and the new password as form pairs through getResult to the modify-password endpoint.
 * analysis logs the reply and parses it into an OtherLoginBean once every :null is replaced by
 * :"".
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
 * 修改密码
 * 
 */
public class ModifyPasswordTask extends BaseTask<OtherLoginBean>{

	public ModifyPasswordTask(Callback<OtherLoginBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected OtherLoginBean analysis(String string) {
		System.out.println("result = " + string);
		return stringToGson(string.replaceAll(":null", ":\"\""),
				new TypeToken<OtherLoginBean>(){}.getType());
	}

	@Override
	protected OtherLoginBean doInBackground(String... params) {
		List<NameValuePair> valueParams=new ArrayList<NameValuePair>();
		// Order matters: index 1 is sent as old_password and index 2 as password. Swapping them
		// would submit the new value as the old one.
		valueParams.add(new BasicNameValuePair("access_token",params[0]));
		valueParams.add(new BasicNameValuePair("old_password",params[1]));
		valueParams.add(new BasicNameValuePair("password", params[2]));
		return getResult(valueParams, ApiDefine.KRAPI_MODIFY_PWD);
	}

}
