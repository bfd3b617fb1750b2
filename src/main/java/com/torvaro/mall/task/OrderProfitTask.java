/*
 * Requests one page of order profit records as a ProfitBean, built the same way as the order gain
 * request except for the endpoint constant given to getResult.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.ProfitBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderProfitTask extends BaseTask<ProfitBean> {

	
	public OrderProfitTask(Callback<ProfitBean> callback, Context context,
			boolean isShowProgress) {
		super(callback, context, isShowProgress);
	}

	@Override
	protected ProfitBean analysis(String string) {
		System.out.println("result = " + string);
		// The anonymous TypeToken subclass captures ProfitBean as the target type for
		// stringToGson; ":null" values are blanked to "" beforehand.
		return stringToGson(
				string.replaceAll(":null", ":\"\""),
				new TypeToken<ProfitBean>() {
				}.getType());
	}

	@Override
	protected ProfitBean doInBackground(String... params) {
		List<NameValuePair> valueParams = new ArrayList<NameValuePair>();
		// Argument order matters: token at index 0, page at index 1; a missing page throws
		// ArrayIndexOutOfBoundsException.
		valueParams.add(new BasicNameValuePair("access_token", params[0]));
		valueParams.add(new BasicNameValuePair("page", params[1]));
		return getResult(valueParams,
				ApiDefine.KRAPI_ORDER_PROFIT);
	}

}
