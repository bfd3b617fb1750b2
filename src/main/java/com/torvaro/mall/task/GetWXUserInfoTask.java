/*
 * Fetches user info with a GET to the URL RequestPort builds from params[0] and params[1], parses
 * it into a WXUserInfoBaseBean and keeps the raw JSON for getResultJson.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.WXUserInfoBaseBean;
import com.torvaro.mall.net.RequestPort;

public class GetWXUserInfoTask extends BaseTask<WXUserInfoBaseBean> {

    public String getResultJson() {
        return resultJson;
    }

    private String resultJson;

    public GetWXUserInfoTask(Callback<WXUserInfoBaseBean> callback, Context context,
                             boolean isShowProgress) {
        super(callback, context, isShowProgress);
    }

    @Override
    protected WXUserInfoBaseBean analysis(String string) {
        System.out.println("result = " + string);
        // Stays null when getResult stops at an empty or ret 100 reply, since analysis never runs
        // then; it is written on the background thread.
        resultJson = string;
        return stringToGson(string, new TypeToken<WXUserInfoBaseBean>(){}.getType());
    }

    @Override
    protected WXUserInfoBaseBean doInBackground(String... params) {
        String url = RequestPort.getInstance().getWXUserInfo(params[0], params[1]);
        return getResult(url);
    }
}
