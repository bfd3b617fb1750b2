/*
 * Posts the user's coordinates with an access token to KRAPI_LNG_LAT and parses the reply into an
 * OtherLoginBean. doInBackground expects params as token, longitude, latitude. getResult returns
 * null for empty and ret 100 replies and hands the rest to analysis.
 */
package com.torvaro.mall.task;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.OtherLoginBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CurrentPositionTask extends BaseTask<OtherLoginBean> {

    public CurrentPositionTask(Callback<OtherLoginBean> callback, Context context,
                               boolean isShowProgress) {
        super(callback, context, isShowProgress);
    }

    @Override
    protected OtherLoginBean analysis(String string) {
        System.out.println("result = " + string);
        //解决json中有null值造成的解析失败的情况
        String string_new = string.replaceAll(":null", ":\"\"");
        // Returns null if Gson cannot parse the text.
        return stringToGson(string_new, new TypeToken<OtherLoginBean>() {
        }.getType());
    }

    @Override
    protected OtherLoginBean doInBackground(String... params) {

        // At least three params are required; fewer make the index reads throw.
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        //设置ACCESSTOKEN，LNG，LAT
        values.add(new BasicNameValuePair("access_token", params[0]));
        values.add(new BasicNameValuePair("lng", params[1]));
        values.add(new BasicNameValuePair("lat", params[2]));
        Log.e("lng", params[1]);
        Log.e("lat", params[2]);
        return getResult(values, ApiDefine.KRAPI_LNG_LAT);
    }

}
