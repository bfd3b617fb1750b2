/*
 * Posts an access token and a page number to KRAPI_PURSE_PLAN_PROFIT and parses one page of profit
 * data into a PursePlanProfitBean. params are token then page, both strings, and the page is sent
 * as given. Empty or ret 100 replies come back as null through getResult.
 */
package com.torvaro.mall.task;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.PursePlanProfitBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PursePlanInfoTask extends BaseTask<PursePlanProfitBean> {

    public PursePlanInfoTask(Callback<PursePlanProfitBean> callback, Context context,
                             boolean isShowProgress) {
        super(callback, context, isShowProgress);
    }

    @Override
    protected PursePlanProfitBean analysis(String string) {
        Log.e("tag", "result = " + string);
        //解决json中有null值造成的解析失败的情况
        String string_new = string.replaceAll(":null", ":\"\"");
        // Returns null if Gson cannot parse the text.
        return stringToGson(string_new, new TypeToken<PursePlanProfitBean>() {
        }.getType());
    }

    @Override
    protected PursePlanProfitBean doInBackground(String... params) {

        List<NameValuePair> values = new ArrayList<NameValuePair>();
        // Both params must be present, or the index reads throw.
        values.add(new BasicNameValuePair("access_token", params[0]));
        values.add(new BasicNameValuePair("page", params[1]));
        Log.e("pageNumber", params[1]);
        return getResult(values, ApiDefine.KRAPI_PURSE_PLAN_PROFIT);
    }

}
