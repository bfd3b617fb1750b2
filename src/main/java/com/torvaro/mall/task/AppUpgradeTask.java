/*
 * Fetches version information for the upgrade check on a background thread and parses it into an
 * AppUpgradeBean. doInBackground sends its own GET instead of calling getResult, so a ret of 100
 * is not turned into the expired-login message. Only an empty reply is reported, through the
 * inherited handler as a network error, and then null is returned.
 */
package com.torvaro.mall.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.MallApp;
import com.torvaro.mall.bean.AppUpgradeBean;
import com.torvaro.mall.net.NetManager;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.Utils;

public class AppUpgradeTask extends BaseTask<AppUpgradeBean> {

	public AppUpgradeTask(Callback<AppUpgradeBean> callback, Context context,
						  boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected AppUpgradeBean analysis(String string) {
		LogUtils.e("TAG", "result = " + string);
		return stringToGson(string, new TypeToken<AppUpgradeBean>(){}.getType());
	}

	@Override
	protected AppUpgradeBean doInBackground(String... params) {
		String url = "https://api.shop.example/v2/getVersionInfo";
		
		// Debug builds query the debug host; the path and query are the same.
		if(MallApp.getInstance().isDebugApk()){
			url = "https://api-debug.shop.example/v2/getVersionInfo";
		}
		
		LogUtils.e("TAG", "device id = " + Utils.getMobileIMEI(MallApp.getInstance()));
		
		String result = NetManager.getInstance().getData(url + "?app=android" 
				+ "&device_id=" + Utils.getMobileIMEI(MallApp.getInstance()));
		AppUpgradeBean bean = null;
		if(TextUtils.isEmpty(result)){
			handler.sendEmptyMessage(0);
		}else{
			// analysis gets the raw text with no null replacement and returns null if Gson cannot
			// parse it.
			bean = analysis(result);
		}
		return bean;
	}

}
