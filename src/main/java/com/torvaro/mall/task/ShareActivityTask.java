/*
 * Posts an access token and a page number to KRAPI_SHARE_ACTIVITY and parses the reply into a
 * ShareActivityBean. getResult screens empty and ret 100 replies, returning null for them, and
 * analysis returns null when Gson cannot parse.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.ShareActivityBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareActivityTask extends BaseTask<ShareActivityBean> {

    public ShareActivityTask(Callback<ShareActivityBean> callback, Context context,
                             boolean isShowProgress) {
        super(callback, context, isShowProgress);
    }

    @Override
    protected ShareActivityBean analysis(String string) {
        System.out.println("result = " + string);
        //解决json中有null值造成的解析失败的情况
        String string_new = string.replaceAll(":null", ":\"\"");
        return stringToGson(string_new, new TypeToken<ShareActivityBean>() {
        }.getType());
    }

    @Override
    protected ShareActivityBean doInBackground(String... params) {

        // params[0] is the token and params[1] the page as text; both must be present.
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("access_token", params[0]));
        values.add(new BasicNameValuePair("page", params[1]));
        return getResult(values, ApiDefine.KRAPI_SHARE_ACTIVITY);
    }

}
