/*
 * Looks up a user with a GET to the sina_api_base resource plus the users/show path, taking
 * params[0] as uid and params[1] as access token, and returns the reply text unparsed, or null
 * when getResult screens the reply.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.torvaro.mall.R;

public class GetWeiboUserInfoTask extends BaseTask<String> {

    public GetWeiboUserInfoTask(Callback<String> callback, Context context,
                                boolean isShowProgress) {
        super(callback, context, isShowProgress);
    }

    @Override
    protected String analysis(String string) {
        System.out.println("result = " + string);
        return string;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = context.getString(R.string.sina_api_base) + "/2/users/show.json?uid=" +
                params[0] + "&access_token=" + params[1];
        return getResult(url);
    }
}
