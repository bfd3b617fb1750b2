/*
 * Posts an access token, a site id and a page number to KRAPI_SHARE_SOURCE and parses the reply
 * into a ShareSourceBean. getResult returns null for empty and ret 100 replies, and analysis
 * returns null when Gson cannot parse the text.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.ShareSourceBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareSourceTask extends BaseTask<ShareSourceBean> {

    public ShareSourceTask(Callback<ShareSourceBean> callback, Context context,
                           boolean isShowProgress) {
        super(callback, context, isShowProgress);
    }

    @Override
    protected ShareSourceBean analysis(String string) {
        System.out.println("result = " + string);
        //解决json中有null值造成的解析失败的情况
        String string_new = string.replaceAll(":null", ":\"\"");
        return stringToGson(string_new, new TypeToken<ShareSourceBean>() {
        }.getType());
    }

    @Override
    protected ShareSourceBean doInBackground(String... params) {

        // Needs three params in the order token, site id, page; fewer make the index reads throw.
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("access_token", params[0]));
        values.add(new BasicNameValuePair("site_id", params[1]));
        values.add(new BasicNameValuePair("page", params[2]));
        return getResult(values, ApiDefine.KRAPI_SHARE_SOURCE);
    }

}
